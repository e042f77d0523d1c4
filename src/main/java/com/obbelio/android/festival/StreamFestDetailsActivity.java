/*
 * Shows a festival movie's detail page, pairing one of three layouts with a matching
 * IMovieDetailsStrategy by device class: small tablet, tablet, otherwise mobile. The strategy then
 * handles view placement, fullscreen and chat messages. The parent list criteria choose live mode,
 * where chat and recommendation panels sit next to the player, or regular mode, where the hot
 * score and metadata panels do. Most methods override hooks of BaseMovieDetailsActivity. createUI
 * sets up the views and strategy that every later override reads, so it must run first.
 */
package com.obbelio.android.festival;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelio.android.Device;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.fragments.moviedetails.BaseMovieDetailsActivity;
import com.obbelio.android.fragments.moviedetails.HotScoreFragment;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.servercommunication.FestivalRateMovieSetService;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;
import com.obbelio.android.strategy.IMovieDetailsStrategy;
import com.obbelio.android.strategy.StreamFestMobileStrategy;
import com.obbelio.android.strategy.StreamFestTablet7inchStrategy;
import com.obbelio.android.strategy.StreamFestTabletStrategy;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.chatlibrary.ui.ChatFragment;

public class StreamFestDetailsActivity extends BaseMovieDetailsActivity {

    private View mView;

    private TextView mMovieInfoContent;
    private View mLoadingFrame;
    private TextView mLoadingText;
    /**
     * Set once in createUI and read later to choose between live and regular behaviour.
     */
    private boolean isLiveStreaming;
    private IMovieDetailsStrategy mMovieDetailsStrategy;
    /**
     * Taken from the strategy so that onChatMessage can forward chat events to it.
     */
    private ChatMessageListener chatMessageListener;

    /**
     * Same as the four-argument form with Action.NONE, so the page opens without a start action.
     */
    public static Intent newFestivalIntent(Activity activity, MovieItem movieItem, MovieListCriteria listCriteria) {
        return newFestivalIntent(activity, movieItem, Action.NONE, listCriteria);
    }

    /**
     * Uses the extra keys movie, md.ia and criteria, which openSimilarMovie also uses; the
     * criteria later decide live mode in createUI. The cast selects the Parcelable overload of
     * putExtra for the action.
     */
    public static Intent newFestivalIntent(Activity activity, MovieItem movieItem, Action startAction, MovieListCriteria listCriteria) {
        Intent intent = new Intent(activity, StreamFestDetailsActivity.class);
        intent.putExtra("movie", movieItem);
        intent.putExtra("md.ia", (Parcelable) startAction);
        intent.putExtra("criteria", listCriteria);

        return intent;
    }

    @Override
    protected void createUI(FrameLayout container, boolean hotScore) {

        final MovieListCriteria criteria = getParentCriteria();
        // Live mode is a plain equality test against one criteria constant, so any other criteria,
        // including null, give regular mode.
        isLiveStreaming = MovieListCriteria.LiveStreaming.equals(criteria);

        // Small tablet is tested first, so a device that reports both isSmallTablet and isTablet
        // gets the 7 inch layout.
        if (Device.isSmallTablet()) {
            //create small tablet layout and to it
            mView = getLayoutInflater().inflate(R.layout.frg_stream_fest_details_7inches, container, false);
            mMovieDetailsStrategy = new StreamFestTablet7inchStrategy(this, mView, mPlayerContainerFragment, isLiveStreaming);
        }
        else if(Device.isTablet()){
            //create tablet layout and to it
            mView = getLayoutInflater().inflate(R.layout.frg_stream_fest_details_tablet, container, false);
            mMovieDetailsStrategy = new StreamFestTabletStrategy(this, mView, mPlayerContainerFragment, isLiveStreaming);
        }else {
            //create mobile layout and to it
            mView = getLayoutInflater().inflate(R.layout.frg_stream_fest_details_mobile, container, false);
            mMovieDetailsStrategy = new StreamFestMobileStrategy(this, mView, mPlayerContainerFragment, isLiveStreaming);
        }

        chatMessageListener = mMovieDetailsStrategy.getChatMessageListener();
        container.addView(mView);

        // Created in both modes. In live mode it is never placed in a container, and
        // showMovieInstantData leaves it alone.
        mHotScoreFragment = HotScoreFragment.newInstance(true);

        // One transaction places the player in both modes. The inflated layout must hold the
        // container ids of the active mode: chat and recommendation for live, hot score and info
        // for regular.
        FragmentTransaction frgTran = getSupportFragmentManager().beginTransaction();
        frgTran.replace(R.id.video_container, mPlayerContainerFragment);
        if (isLiveStreaming) {
            String chatServerUrl = Session.getInstance().getChatServerURL();
            // The chat is keyed by the session's chat server URL and the movie id.
            ChatFragment chatFragment = ChatFragment.newInstance(chatServerUrl, getMovieItem().getId());
            frgTran.replace(R.id.chat_container, chatFragment);
            frgTran.replace(R.id.recommendation_container, mMovieDetailsStrategy.getRecommendationFragment());
        } else {
            frgTran.replace(R.id.hot_score, mHotScoreFragment)
                    .replace(R.id.info_container, (Fragment) mMovieDetailsStrategy.getMetaDataFragment());
        }
        frgTran.commit();

        // These views must be found before loadTranslation and onConfigurationChanged run below,
        // since both read them.
        mLoadingFrame = mView.findViewById(R.id.loading_frame);
        mLoadingText = (TextView) mView.findViewById(R.id.loading_text);
        mMovieInfoContent = (TextView) mView.findViewById(R.id.movie_info_content);

        loadTranslation();
        // Called directly so the strategy arranges views for the current orientation, and the
        // player learns the initial details visibility, without waiting for a real configuration
        // change.
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    protected void onChatMessage(){
        chatMessageListener.onChatMessage();
    }

    @Override
    protected void onLiveStreamDetailsClick() {
        // Toggles the info text: VISIBLE becomes GONE, and any other state, INVISIBLE included,
        // becomes VISIBLE.
        mMovieInfoContent.setVisibility(mMovieInfoContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Only the mobile layout resizes the chat. It uses the shrink height while the info text
        // shows and the full height otherwise. The cast needs the chat container's parent in that
        // layout to be a LinearLayout.
        if (!Device.isSmallTablet() && !Device.isTablet()/* mobile */) {
            View chatContainerView = mView.findViewById(R.id.chat_container);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chatContainerView.getLayoutParams();
            if (mMovieInfoContent.getVisibility() == View.VISIBLE) {
                lp.height = getResources().getDimensionPixelSize(R.dimen.chart_mobile_height_shrink);
            } else {
                lp.height = getResources().getDimensionPixelSize(R.dimen.chart_mobile_height);
            }
            chatContainerView.setLayoutParams(lp);
        }
    }

    @Override
    public boolean isShowDetailsVisible() {
        return mMovieInfoContent.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void openSimilarMovie(MovieItem item) {
        // Carries the current criteria, so the similar movie opens in the same live or regular
        // mode, with no start action.
        Intent i = new Intent(StreamFestDetailsActivity.this, StreamFestDetailsActivity.class);
        i.putExtra("movie", item);
        i.putExtra("criteria", getParentCriteria());
        i.putExtra("md.ia", (Parcelable) Action.NONE);
        ActivityUtils.startActivitiesSafe(this, i);
    }

    @Override
    public void onLoadingStarted() {
        // Paired with movieDetailsLoadEnded, which hides the frame again.
        super.onLoadingStarted();
        mLoadingFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadTranslation() {
        super.loadTranslation();
        mLoadingText.setText(TranslationManager.getInstance().getTranslationForKey("txt_loading"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both steps read objects from createUI, which is why createUI calls this method only at
        // its end.
        mMovieDetailsStrategy.repositionViews(newConfig);
        mPlayerContainerFragment.onShowDetailsChanged(isShowDetailsVisible());
    }

    @Override
    protected void showMovieInstantData(MovieItem data) {
        // The title is set in both modes; the rest only updates the hot score panel.
        ActivityUtils.setTitle(this, data.getTitle());
        // A live stream has no hot score panel: its fragment is never placed, so it has no views.
        if (isLiveStreaming) {
            return;
        }

        // A winner gets the winner icon the session gives for this festival and movie. Otherwise
        // the chart position is set only when present. A movie with neither leaves the panel
        // unchanged.
        if (data.isWinner()) {

            String urlLogo = Session.getInstance().getWinnerIcon(Session.getInstance().getFestivalItem(), data);
            new ImageLoader(mHotScoreFragment.getWinnerLogo(), urlLogo).load();
        } else if (data.getChartPosition() != null) {
            mHotScoreFragment.setFestivalPosition(data.getChartPosition());
        }
    }

    @Override
    protected void sendRateStatus() {
        FestivalRateMovieSetService festivalSetRatingService = new FestivalRateMovieSetService(getMovieItem().getId(), getMovieRate());
        festivalSetRatingService.setListener(new ObbelioWebServiceListener<FestivalRateMovieSetService>() {
            @Override
            public void onServiceFinished(FestivalRateMovieSetService severviceClass) {
                // State changes only on a successful result; onServiceFailed below leaves isRated
                // as it was.
                if (severviceClass.getResult().isOk()) {
                    // isRated is tested before it flips, so the server message shows only when the
                    // movie goes from unrated to rated.
                    if (!isRated)
                        Toast.makeText(MyApplication.getContext(), severviceClass.getResult().getMessage(), Toast.LENGTH_LONG).show();
                    // Tracking and onRatingChanged receive the new value after the flip.
                    isRated = !isRated;
                    trackUserVote(isRated);
                    onRatingChanged(isRated);
                }
            }

            @Override
            public void onServiceFailed(FestivalRateMovieSetService severviceClass, final int errorType, final String errorMessage) {
            }
        });
        festivalSetRatingService.callService();
    }

    @Override
    public void requestFullscreen(boolean value) {
        mMovieDetailsStrategy.requestFullscreen(value);
    }

    @Override
    protected void movieDetailsLoadEnded(){

        // The loading frame is hidden before the base and strategy handling run.
        mLoadingFrame.setVisibility(View.GONE);
        super.movieDetailsLoadEnded();
        mMovieDetailsStrategy.movieDetailsLoadEnded();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // With the drawer open the menu is left untouched: no base preparation and no item
        // changes.
        if(isDrawerOpened()){
            return true;
        }

        super.onPrepareOptionsMenu(menu);
        // Watch later is hidden on every festival page, after the base has prepared the items.
        watchLater.setVisible(false);

        // Share is shown and wired only for live streams; otherwise it keeps the state the base
        // gave it.
        if(isLiveStreaming) {
            mShare.setVisible(true);
            mShare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    share();
                    return true;
                }
            });
        }
        return true;
    }

    @Override
    protected void showSimilarMovie(MovieItem movieItem) {

        // Adds similar movies only on tablets that are not small, and not while the activity is
        // finishing; mobile and 7 inch layouts get none here.
        if (!isFinishing() && !Device.isSmallTablet() && Device.isTablet()) {

            getSupportFragmentManager().beginTransaction().add(R.id.recommendation, FestivalListHorizontalFragment.newInstance(MovieListCriteria.Similar.withParam(movieItem.getId()))).commit();
        }
    }
}
