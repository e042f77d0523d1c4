/*
 * Shows one movie's details and hosts its player, clip selector, metadata and optional hot-score
 * fragments, with the layout and an IMovieDetailsStrategy chosen by device size in createUI, which
 * must run before the other methods touch the views, strategy or selector. When details finish
 * loading, onShowLoadingFinished hands the playable items to the selector, may ask whether to
 * resume a show episode, and selects an episode through onAutoselected, which leads to
 * onPlayableItemSelected. The isAddedToWatchLater flag is refreshed from the database by a
 * background task after each selection and on resume, and is toggled by the watch-later menu item.
 * Rating results arrive through a service listener that flips isRated.
 */
package com.obbelio.android.fragments.moviedetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelio.android.Device;
import com.obbelio.android.MyApplication;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.db.WatchLaterTable;
import com.obbelio.android.player.cast.CastMediaManager;
import com.obbelio.android.player.cast.CastState;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.servercommunication.BaseService;
import com.obbelio.android.servercommunication.RateMovieSetService;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.strategy.IMovieDetailsStrategy;
import com.obbelio.android.strategy.MdMobileStrategy;
import com.obbelio.android.strategy.MdTablet7inchStrategy;
import com.obbelio.android.strategy.MdTabletStrategy;
import com.obbelio.androidapp.R;

import java.util.List;

public class MovieDetailsActivity extends BaseMovieDetailsActivity {

    /**
     * Device-specific helper built in createUI; fullscreen requests, view repositioning and load
     * completion are delegated to it.
     */
    private IMovieDetailsStrategy mMovieDetailsStrategy;

    /**
     * Spinner fragment holding the playable items; its selection decides which id the watch-later
     * checks and edits use.
     */
    private MovieDetailsClipSelectorFragment mSelectorFragment;
    private View mView;
    /**
     * Overlay shown by onLoadingStarted and hidden by movieDetailsLoadEnded.
     */
    private View mLoadingFrame;
    private TextView mLoadingText;

    @Override
    protected void onPlayableItemsAvailable(List<MovieData.PlayableItem> playableItems) {
        mSelectorFragment.setMovieData(playableItems);
    }

    /**
     * The device checks run in order and the first match wins, so a small tablet gets the 7-inch
     * layout and strategy even if it would also pass the tablet check.
     */
    @Override
    protected void createUI(FrameLayout reliableParent, boolean showHotScore) {

        if (Device.isSmallTablet()) {
            mView = getLayoutInflater().inflate(R.layout.frg_movie_details_7inch, reliableParent, false);
            mMovieDetailsStrategy = new MdTablet7inchStrategy(MovieDetailsActivity.this, mView, mPlayerContainerFragment);
        } else if (Device.isTablet()) {
            mView = getLayoutInflater().inflate(R.layout.frg_movie_details_tablet, reliableParent, false);
            mMovieDetailsStrategy = new MdTabletStrategy(MovieDetailsActivity.this, mView, mPlayerContainerFragment);
        } else {
            mView = getLayoutInflater().inflate(R.layout.frg_movie_details, reliableParent, false);
            mMovieDetailsStrategy = new MdMobileStrategy(MovieDetailsActivity.this, mView, mPlayerContainerFragment);
        }

        mSelectorFragment = new MovieDetailsClipSelectorFragment();


        // The inflated view goes into the parent before the transaction, because the replace calls
        // target containers that live inside this view.
        reliableParent.addView(mView);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.md_video_container, mPlayerContainerFragment)
                .replace(R.id.md_movie_selector, mSelectorFragment)
                .replace(R.id.md_info_container, (Fragment) mMovieDetailsStrategy.getMetaDataFragment());

        if (showHotScore) {
            mHotScoreFragment = HotScoreFragment.newInstance(false);
            fragmentTransaction.replace(R.id.md_hot_score, mHotScoreFragment);
        }

        fragmentTransaction.commit();

        mLoadingFrame = mView.findViewById(R.id.loading_frame);
        mLoadingText = (TextView) mView.findViewById(R.id.loading_text);

        // Runs the configuration hook once at creation so the strategy positions the views for the
        // current orientation.
        onConfigurationChanged(getResources().getConfiguration());

        // Must come after mLoadingText is looked up, because the override writes the loading label
        // into it.
        loadTranslation();
    }

    @Override
    protected void loadTranslation() {
        super.loadTranslation();
        // Fills the loading overlay label with translated text on top of the base translations.
        mLoadingText.setText(TranslationManager.getInstance().getTranslationForKey("txt_loading"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on return so a title removed from watch later while this screen was hidden
        // clears the flag and the menu icon.
        if(isAddedToWatchLater ) { // onPlayableItemSelected will call this method
            checkMovieExist();
        }
    }

    @Override
    public void onPlayableItemSelected(MovieData.PlayableItem item, boolean byUser) {
        super.onPlayableItemSelected(item, byUser);
        checkMovieExist(); // for watch later
    }

    /**
     * Moves the spinner to the item's position. setSelection does not fire the item listener when
     * the position is unchanged, so that case calls onPlayableItemSelected directly with byUser
     * false. For example, from selection 2 to index 2 the call is direct; from 2 to 3 the spinner
     * listener reports it.
     */
    @Override
    protected void onAutoselected(final MovieData.PlayableItem item) {
        int newIndex = playableItems.indexOf(item);
        int selection = mSelectorFragment.getSelection();
        mSelectorFragment.setSelection(newIndex);
        if (selection == newIndex)
            onPlayableItemSelected(item, false);
    }

    @Override
    protected void updateVideoSettingsButton() {
        // The settings button appears only when there is more than one stream; a null list or a
        // single stream hides it.
        boolean visible = lastPlayStreams != null && lastPlayStreams.size() > 1;
        mSelectorFragment.setVideoSettingsVisible(visible);
    }

    public static Intent newMovieDetailsIntent(Activity activity, MovieItem movie, MovieListCriteria parentCriteria) {
        // Convenience overload that opens the screen with no initial action.
        return newMovieDetailsIntent(activity, movie, Action.NONE, parentCriteria);
    }

    public static Intent newMovieDetailsIntent(Activity activity, MovieItem movie, Action initialAction, MovieListCriteria parentCriteria) {
        Intent intent = new Intent(activity, MovieDetailsActivity.class);
        intent.putExtra("movie", movie);
        // The action is stored through a Parcelable cast, so Action must implement Parcelable or
        // this cast throws ClassCastException.
        intent.putExtra("md.ia", (Parcelable) initialAction);
        intent.putExtra("criteria", parentCriteria);
        return intent;
    }

    @Override
    protected void openSimilarMovie(MovieItem movieItem) {
        // Opens a new instance of this screen for the similar movie, passing on the same parent
        // criteria.
        ActivityUtils.startActivitiesSafe(this, newMovieDetailsIntent(this, movieItem, getParentCriteria()));
    }

    @Override
    public void onShowLoadingFinished(MovieData movieData) {

        // Loads playable items
        final int resumeEpisode = Math.max(0, movieData.getResumeEpisode());
        // Captured for the dialog listener; episodes.get(...) below needs this list to hold an
        // entry at the chosen index.
        final List<MovieItem> episodes = movieData.getShowEpisodes();

        // Set movie data
        this.movieData = movieData;

        this.playableItems = movieData.getPlayableItems();
        // Loads the selector before any episode is chosen, because selection goes through the
        // selector's positions.
        onPlayableItemsAvailable(playableItems);

        checkMovieExist();

        CastState castState= mCastMediaManager.getCastState();
        // A movie already loaded on the cast device suppresses the resume dialog.
        boolean chromecastUsedForMovie= (castState != null && castState.isRemoteMediaLoaded());

        // If We have resumable episode
        if (resumeEpisode > 0 && !getIntent().getBooleanExtra("srd", false) && !isFinishing() && !chromecastUsedForMovie) {
            // The dialog is shown only when there is a later episode to resume, the intent's "srd"
            // extra is not true, the activity is not finishing and nothing is loaded remotely.
            DialogInterface.OnClickListener resumeDialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int selectedEpisode = 0;
                    switch (which) {
                        case AlertDialog.BUTTON_POSITIVE:
                            // Index 0 is the first episode in the list.
                            selectedEpisode = 0; // always watch first
                            break;
                        case AlertDialog.BUTTON_NEGATIVE:
                            selectedEpisode = resumeEpisode;
                            break;
                    }
                    // With a non-cancelable dialog, one of these two buttons always runs, so an
                    // episode is always selected.
                    selectEpisodeById(episodes.get(selectedEpisode).getId());
                }
            };
            new AlertDialog.Builder(this)
                    .setTitle(TranslationManager.getInstance().getTranslationForKey("txt_show_resume_title"))
                    .setMessage(TranslationManager.getInstance().getTranslationForKey("txt_show_resume_message"))
                    .setNegativeButton(TranslationManager.getInstance().getTranslationForKey("txt_episode") + " " + (resumeEpisode + 1), resumeDialogClickListener)
                    .setPositiveButton(TranslationManager.getInstance().getTranslationForKey("txt_show_resume_beginning"), resumeDialogClickListener)
                    .setCancelable(false)
                    .show();
        } else {
            // Reached when resumeEpisode is 0 after clamping, or when the dialog is suppressed;
            // negative resume values were clamped to 0 above.
            selectEpisodeById(episodes.get(resumeEpisode).getId());
        }

        // When the remote media matches this title, the cast item's id overrides the episode
        // chosen above.
        if(chromecastUsedForMovie && CastMediaManager.isSimilarCastConntent(castState.getRemoteMediaInformation().getId(), getMovieItem().getId())) {
            selectEpisodeById(castState.getRemoteMediaInformation().getId());
        }

        if(getIntent().getExtras().containsKey("PLAYABLE_ITEM")) {
            // An explicit playable item passed in the intent is applied last, so it takes
            // precedence over earlier selections.
            mSelectorFragment.setSelection(getIntent().getExtras().getStringArray("PLAYABLE_ITEM"));
        }
    }

    /**
     * Finds the playable item whose first parameter equals the id. The loop does not stop at a
     * match, so the last matching item wins; with no match, null is passed to onAutoselected.
     */
    private void selectEpisodeById(String id) {
        MovieData.PlayableItem selection = null;
        // Select episode
        for (MovieData.PlayableItem item : playableItems) {
            String[] parameters = item.getParameters();
            if (parameters != null && parameters.length > 0) {
                if (id.equals(parameters[0])) // first parameter is id for episode
                    selection = item;
            }
        }
        onAutoselected(selection);
    }

    /*
        Implementing watch later list functionality
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.watch_later:
                // With no clip to play there is no item to keep.
                if (mSelectorFragment.getSelectedPlaybleItem() == null)
                    return true;
                String tax;
                // if movie in list then delete it
                if (!isAddedToWatchLater) {
                    // Stores the movie id, the selected item, the current details and the parent
                    // criteria code as one list entry.
                    WatchLaterTable.addToWatchLaterList(getMovieItem().getId(), mSelectorFragment.getSelectedPlaybleItem(), movieData.getCurrentMovieDetails(), getParentCriteria().getCriteriaCode());
                    TagManagerUtils.trackEvent("movie screen", EventCategory.User, "add to watch later", "movie / " + movieData.getCurrentMovieDetails().getId());
                    tax = "txt_added_to_watch_later";
                }
                else {
                    // Deletes by the selected item's first parameter, the episode id for episodes,
                    // falling back to the movie id when the item has no parameters.
                    WatchLaterTable.deleteFromWatchLaterList((mSelectorFragment.getSelectedPlaybleItem().getParameters().length != 0) ? mSelectorFragment.getSelectedPlaybleItem().getParameters()[0] : getMovieItem().getId() );
                    TagManagerUtils.trackEvent("movie screen", EventCategory.User, "remove from watch later", "movie / " + movieData.getCurrentMovieDetails().getId());
                    tax = "txt_removed_from_watch_later";
                }
                Toast.makeText(MyApplication.getContext(), TranslationManager.getInstance().getTranslationForKey(tax), Toast.LENGTH_SHORT).show();
                // The flag is flipped here, so the next tap does the opposite action without
                // waiting for a database check, and the menu is rebuilt to show the new icon.
                isAddedToWatchLater = !isAddedToWatchLater; // toggle flag
                invalidateOptionsMenu(); // refresh icon
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    // checks the id in db asynchronously
    private void checkMovieExist() {
        // Both slots start as the movie id. For an episode the second slot becomes the episode id,
        // so a movie "m1" with episode "e5" selected queries {"m1","e5"}.
        String[] idNeeded = {getMovieItem().getId(), getMovieItem().getId() };
        MovieData.PlayableItem selected = mSelectorFragment.getSelectedPlaybleItem();
        if(selected != null && selected.getPlayAction().equals(Action.PLAY_EPISODE)) {
            idNeeded[1] = selected.getParameters()[0];
        }
        new CheckMovieExist().execute(idNeeded);
    }


    // excecute the task on background thread
    private class CheckMovieExist extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            return WatchLaterTable.checkMovieExist(params);
        }

        @Override
        protected void onPostExecute(Boolean movie_exist) {
            isAddedToWatchLater = movie_exist;

            invalidateOptionsMenu();

        }
    }

    @Override
    public void requestFullscreen(boolean fullscreen) {
        // Fullscreen layout differs by device, so the strategy handles it.
        mMovieDetailsStrategy.requestFullscreen(fullscreen);
    }

    @Override
    protected void showMovieInstantData(MovieItem movieItem) {
        // Shows the title from the list item immediately, before the full details arrive.
        ActivityUtils.setTitle(this, movieItem.getTitle());
    }

    @Override
    public void onLoadingStarted() {
        super.onLoadingStarted();
        mLoadingFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mMovieDetailsStrategy.repositionViews(newConfig);
    }

    @Override
    protected void movieDetailsLoadEnded() {
        // Hides the overlay before the base and strategy finish handling the loaded details.
        mLoadingFrame.setVisibility(View.GONE);
        super.movieDetailsLoadEnded();
        mMovieDetailsStrategy.movieDetailsLoadEnded();

    }

    @Override
    protected void sendRateStatus() {

        // Sends the current rating for this movie; the listener below runs when the request
        // completes.
        RateMovieSetService service = new RateMovieSetService(getMovieItem().getId(), getMovieRate());

        service.setListener(new BaseService.ServiceListener() {
            @Override
            public void onServiceFinished(RequestResult result, BaseService service) {
                // The toast only appears when the user adds a rating, with a thanks or error
                // message; removing a rating shows nothing.
                if (!isRated) {
                    String msg = TranslationManager.getInstance().getTranslationForKey(result.isOk() ? "txt_rating_thanks" : "txt_rating_error");
                    Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                if (result.isOk()) {
                    // Only a successful call toggles the state. For example, with isRated false
                    // and an ok result, the user sees thanks, isRated becomes true and
                    // trackUserVote(true) is called.
                    isRated = !isRated;
                    trackUserVote(isRated);
                    onRatingChanged(isRated);
                }
            }
        });
        service.callService();
    }

}
