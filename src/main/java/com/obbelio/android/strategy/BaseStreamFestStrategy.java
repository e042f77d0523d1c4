/*
 * Sets up the movie-details screen for festival streams, either live or recorded, and exposes that
 * setup as both a details strategy and a chat listener. The constructor looks up every view from
 * the root once and sets visibility from the live flag. Later calls act on those cached views:
 * repositionViews, movieDetailsLoadEnded and onChatMessage. Live streams get chat, recommendations
 * and a title-plus-synopsis block, while recorded shows hide that block. Subclasses use
 * setInfoContainers to move the shared panels into the portrait or landscape holder, and
 * setLiveStreamDataContainer to clear the holders' side margins.
 */
package com.obbelio.android.strategy;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbelio.android.TranslationManager;
import com.obbelio.android.festival.ChatMessageListener;
import com.obbelio.android.fragments.StreamRecommendationFragment;
import com.obbelio.android.fragments.moviedetails.BaseMovieDetailsActivity;
import com.obbelio.android.fragments.moviedetails.IMetaDataFragment;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.androidapp.R;

public abstract class BaseStreamFestStrategy implements IMovieDetailsStrategy, ChatMessageListener {

    protected BaseMovieDetailsActivity mActivity;
    protected VideoPlayerFragment mVideoPlayerFragment;
    protected View mView;

    protected View mVideoContainer;
    protected View mChatContainer;
    protected View mRecommendationContainer;
    protected IMetaDataFragment mMetaDataFragment;
    protected StreamRecommendationFragment mRecommendationFragment;
    protected LinearLayout mDataContainerPort;
    protected LinearLayout mDataContainerLand;
    protected ScrollView mScrollDataPort;
    protected ScrollView mScrollDataLand;
    protected View mInfoContainer;
    protected View mSocialContainer;
    protected FrameLayout mHotScore;

    protected Resources mResources;
    protected TextView mMovieInfoContent;

    /**
     * Fixed at construction; every live/recorded branch in this class reads it, so the mode cannot
     * change for the lifetime of the strategy.
     */
    protected boolean isLiveStreaming;

    protected TextView mChatTitleLand;
    protected TextView mChatTitlePort;


    /**
     * Every id must exist in rootView's layout; chat_title_port is dereferenced at once below, so
     * a layout without it fails in the constructor.
     */
    public BaseStreamFestStrategy(BaseMovieDetailsActivity mActivity, View rootView, VideoPlayerFragment videoPlayerFragment, boolean isLiveStreaming) {
        this.mActivity = mActivity;
        this.mView = rootView;

        mVideoPlayerFragment = videoPlayerFragment;
        mVideoContainer = mView.findViewById(R.id.video_container);
        mChatContainer = mView.findViewById(R.id.chat_container);
        mRecommendationContainer = mView.findViewById(R.id.recommendation_container);

        // Created here in both modes but only filled by movieDetailsLoadEnded for live streams;
        // getRecommendationFragment returns it either way.
        mRecommendationFragment = new StreamRecommendationFragment();

        mDataContainerPort = (LinearLayout) mView.findViewById(R.id.data_container_port);
        mDataContainerLand = (LinearLayout) mView.findViewById(R.id.data_container_land);
        mScrollDataPort = (ScrollView) mView.findViewById(R.id.scroll_data_port);
        mScrollDataLand = (ScrollView) mView.findViewById(R.id.scroll_data_land);
        mInfoContainer = mView.findViewById(R.id.info_container);
        mSocialContainer = mView.findViewById(R.id.social_container);
        mHotScore = (FrameLayout) mView.findViewById(R.id.hot_score);

        mResources = mActivity.getResources();
        mMovieInfoContent = (TextView) mView.findViewById(R.id.movie_info_content);
        mChatTitleLand = (TextView) mView.findViewById(R.id.chat_title_land);
        mChatTitlePort = (TextView) mView.findViewById(R.id.chat_title_port);
        // Only the portrait chat title gets translated text here; the landscape title keeps its
        // layout text.
        mChatTitlePort.setText(TranslationManager.getInstance().getTranslationForKey("txt_chat"));

        this.isLiveStreaming = isLiveStreaming;

        // For recorded shows, mMovieInfoContent stays hidden, because setMovieInfoContentVisible
        // does nothing unless the stream is live.
        if (isLiveStreaming) {
            // UI setup for live streams
            setVisibility(View.GONE, mHotScore, mInfoContainer, mSocialContainer);
            setVisibility(View.VISIBLE, mChatContainer, mRecommendationContainer);
        }
        else {
            // UI setup for recorded shows
            setVisibility(View.GONE, mMovieInfoContent);
        }
    }


    @Override
    public void repositionViews(Configuration newConfig) {
        boolean isLandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

        // Recorded shows leave both chat titles as they are on rotation.
        if (isLiveStreaming) {
            if (isLandscape) {
                setVisibility(View.VISIBLE, mChatTitleLand);
                setVisibility(View.GONE, mChatTitlePort);
            } else {
                setVisibility(View.GONE, mChatTitleLand);
                setVisibility(View.VISIBLE, mChatTitlePort);
            }
        }
    }

    /**
     * Helper for subclasses to reveal the title and synopsis block; it does nothing for recorded
     * shows.
     */
    protected void setMovieInfoContentVisible() {
        // only shown for live streams
        if (isLiveStreaming) {
            mMovieInfoContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void movieDetailsLoadEnded() {
        if (isLiveStreaming) {
            int orangeColor = mActivity.getResources().getColor(R.color.festival_orange);
            // Requires the activity's movie data to be loaded, which holds once this load-ended
            // callback fires.
            String movieTitle = mActivity.getMovieData().getCurrentMovieDetails().getTitle();
            String movieInfo = mActivity.getMovieData().getCurrentMovieDetails().getSynopsys();
            // Html.fromHtml turns the markup into styled text: the title in a font tag coloured
            // from festival_orange, then a line break, then the synopsis.
            mMovieInfoContent.setText(Html.fromHtml("<font color='" + orangeColor + "'>" + movieTitle + "</font> <br/>" + movieInfo));

            // Recommendations are requested only for live streams.
            mRecommendationFragment.showRecommendations(mActivity);
        }
    }

    @Override
    public IMetaDataFragment getMetaDataFragment() {
        // Stream layouts use no metadata fragment, so mMetaDataFragment is never assigned here and
        // callers must handle null.
        return null;
    }

    @Override
    public Fragment getRecommendationFragment() {
        return mRecommendationFragment;
    }

    @Override
    public void requestFullscreen(boolean value) {
        // do nothing
    }



    /**
     * The casts require both data containers to sit in FrameLayout parents; otherwise a
     * ClassCastException is thrown.
     */
    protected void setLiveStreamDataContainer() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDataContainerPort.getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        mDataContainerPort.setLayoutParams(lp);

        FrameLayout.LayoutParams lpLand = (FrameLayout.LayoutParams) mDataContainerLand.getLayoutParams();
        lpLand.leftMargin = 0;
        lpLand.rightMargin = 0;
        mDataContainerLand.setLayoutParams(lpLand);
    }

    /**
     * Applies one visibility value to each argument in turn.
     */
    protected static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Clearing both holders first detaches the shared panels from whichever holder had them;
     * adding a View that still has a parent throws IllegalStateException.
     */
    protected void setInfoContainers(boolean isLandscape) {
        mDataContainerLand.removeAllViews();
        mDataContainerPort.removeAllViews();

        ViewGroup infoContainer = isLandscape ? mDataContainerLand : mDataContainerPort;
        ViewGroup otherInfoContainer = isLandscape ? mDataContainerPort : mDataContainerLand;

        infoContainer.removeAllViews();
        otherInfoContainer.setVisibility(View.GONE);
        otherInfoContainer.removeAllViews();
        infoContainer.setVisibility(View.VISIBLE);


        // populate info container
        infoContainer.addView(mInfoContainer);
        // Only live streams place chat and recommendations under the info panel, in that order.
        if (isLiveStreaming) {
            infoContainer.addView(mChatContainer);
            infoContainer.addView(mRecommendationContainer);
        }

    }


    /**
     * If the landscape scroll view is missing or not visible, the portrait one is scrolled
     * instead.
     */
    @Override
    public void onChatMessage() {
        // scroll the visible data container back to the top
        if (mScrollDataLand != null && mScrollDataLand.getVisibility() == View.VISIBLE) {
            mScrollDataLand.smoothScrollTo(0, 0);
        } else {
            mScrollDataPort.smoothScrollTo(0, 0);
        }
    }

    /**
     * This object is its own chat listener, so chat events reach onChatMessage.
     */
    @Override
    public ChatMessageListener getChatMessageListener() {
        return this;
    }
}
