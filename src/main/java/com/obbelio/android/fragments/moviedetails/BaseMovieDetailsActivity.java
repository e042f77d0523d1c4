/*
 * Abstract base activity for a movie details screen. It reads the movie item and its parent list
 * criteria from saved state or the launch extras, then loads a MovieData and builds the UI through
 * subclass hooks. When loading finishes, it selects a playable clip. Each play request goes
 * through the play handler for its Action. That handler reports back through the playHandler
 * callbacks, and the activity then loads a PlaylistItem into the PlayerContainerFragment, either
 * locally or on a cast device. Other methods share the last played action, parameters, streams,
 * forced stream and autoplay flag. A cast consumer and a broadcast receiver keep the player target
 * and the loaded data in step with outside changes.
 */
package com.obbelio.android.fragments.moviedetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.appboy.Appboy;
import com.obbelio.android.Broadcast;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.activity.BaseActivity;
import com.obbelio.android.activity.LoginActivity;
import com.obbelio.android.activity.WebPayActivity;
import com.obbelio.android.analitics.AppsFlyerUtils;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.FestivalItem;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.festival.FestivalActivityResolver;
import com.obbelio.android.festival.FestivalUpdater;
import com.obbelio.android.fragments.MovieListFragment;
import com.obbelio.android.player.FastHandler;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.player.PlayerContainerFragment;
import com.obbelio.android.player.PlaylistItem;
import com.obbelio.android.player.VideoPlayerFragment;
import com.obbelio.android.player.cast.CastMediaManager;
import com.obbelio.android.player.cast.CastState;
import com.obbelio.android.player.cast.callback.CastApplicationConsumer;
import com.obbelio.android.player.cast.callback.CastApplicationConsumerImpl;
import com.obbelio.android.playhandler.AbstractPlayHandler;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.playhandler.PayPlayHandler;
import com.obbelio.android.playhandler.PlayHandlerListener;
import com.obbelio.android.servercommunication.RateMovieGetService;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class BaseMovieDetailsActivity extends BaseActivity
        implements VideoPlayerFragment.VideoPlayerFragmentContainer, PlayHandlerListener,
        MovieData.DataListener, MovieDetailsClipSelectorFragment.SelectionListener, MovieListFragment.OnMovieSelectedHandler,
        SocialView.SocialViewListener, RateMovieFragment.RatingListener, LanguageSelectionFragment.LanguageSelectionListener {

    /**
     * A single static handler shared by every instance; the play handler callbacks post their
     * player UI work through it.
     */
    private static final FastHandler handler = new FastHandler();

    private static final boolean FINISH_ON_START_SIMILAR = false;
    private static final String LOG_TAG = BaseMovieDetailsActivity.class.getSimpleName();

    /**
     * When this extra is true in currentBundle, pressing back on the details screen opens the home
     * activity before the activity is finished.
     */
    public static final String EXTRA_OUTDOR_START = "outdoor_start";
    /**
     * The autostart Action is read from getIntent(), not from currentBundle, and is consumed only
     * by the first autoplay pass in movieDetailsLoadEnded.
     */
    public static final String INTENT_ACTION = "md.ia";
    /**
     * An IVA tag in currentBundle; when the autostart action is PLAY_IVA, getAutoplayClip picks
     * the item whose first parameter equals this tag.
     */
    public static final String EXTRA_IVA_KEY = "iva.tag";
    public static final String EXTRA_MOVIE = "movie";
    public static final String EXTRA_PARENT_CRITERIA = "criteria";
    /**
     * Read from the launch intent in playHandlerFinished and passed on as the
     * suppressResumeDialogs flag of the player load.
     */
    public static final String EXTRA_SUPPRESS_RESUME_DIALOGS = "srd";

    /**
     * getMovieRate returns one of these two values: LIKE while the movie is not rated, LIKED once
     * isRated is set.
     */
    public static final int MOVIE_RATE_LIKE = 10;
    public static final int MOVIE_RATE_LIKED = -1;
    /**
     * Keys under which onSaveInstanceState stores the autoplay flag and the loaded MovieData for
     * onCreate to restore.
     */
    private static final String IS_AUTOPLAY = "IS_AUTOPLAY";
    private static final String MOVIE_DATA = "md.md";
    /**
     * Request codes handled directly in onActivityResult; results with any other code are
     * forwarded to the current play handler.
     */
    public static final int LANG_SELECT_ACTIVITY_CODE = 3001;
    private static final int LOGIN_ACTIVITY_CODE = 3002;

    protected PlayerContainerFragment mPlayerContainerFragment;
    protected HotScoreFragment mHotScoreFragment;
    /**
     * Source of the movie item, parent criteria and IVA tag; set in onCreate and replaced on each
     * onNewIntent, so those getters must not run before it is assigned.
     */
    private Bundle currentBundle;
    /**
     * Assigned only in onLoadingFinished, so it stays null until the first load or restore
     * completes.
     */
    protected MovieData movieData;
    /**
     * Recorded by every play(Action, ...) call so that replay and a language change can rerun the
     * same request, and so onPlayableItemSelected can drop repeated selections.
     */
    private Action lastPlayAction;
    private String[] lastPlayParameters;
    /**
     * Cleared at the start of each play call and filled from the new handler's streams; the
     * language selector opens only while it is non-null.
     */
    protected List<StreamPlaceholder> lastPlayStreams;
    protected AbstractPlayHandler playHandler;
    /**
     * Stream chosen in the language dialog and handed to every new play handler; it is cleared
     * when the user selects a different playable item.
     */
    private StreamPlaceholder forcedStream;
    /**
     * True until movieDetailsLoadEnded consumes it for the autoplay pass; it is also passed to
     * each player load as its autoplay flag.
     */
    protected boolean isAutoplay = true;
    protected boolean isRated = false;
    protected boolean isAddedToWatchLater = false;
    /**
     * The user's numeric rating from the rating callback, passed to the rate dialog as its
     * starting value.
     */
    private int movieMyRating;
    private SocialView socialView;
    /**
     * Analytics context of the current playback, built in playHandlerFinished or taken from the
     * player container when cast switches target.
     */
    private EventHolder mEventHolder;
    protected List<MovieData.PlayableItem> playableItems;
    protected MenuItem mShare;
    protected MenuItem watchLater;
    /**
     * Set by replay or by a forced selection, it makes the cast path load the item even while the
     * remote player is busy; it is reset after a load.
     */
    private boolean mForceStart;

    protected abstract void openSimilarMovie(MovieItem movieItem);
    /**
     * Receives the content_frame layout; it runs before social_view is looked up, so any social
     * view must be in place once it returns.
     */
    protected abstract void createUI(final FrameLayout frameLayout, boolean showHotScore);
    private boolean isChatEventDelivered;

    /**
     * The mini controller is enabled only when the cast device has media loaded and that media is
     * not this movie's content.
     */
    @Override
    public boolean isMiniControllerEnable() {
        CastState castState = mCastMediaManager.getCastState();
        return castState != null && castState.isRemoteMediaLoaded() &&
                !CastMediaManager.isSimilarCastConntent(getMovieItem().getId(), castState.getRemoteMediaInformation().getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state takes precedence over the launch extras, so a recreated activity keeps
        // the movie it was showing.
        if(savedInstanceState!= null) {
            currentBundle = savedInstanceState;
        } else {
            currentBundle = getIntent().getExtras();
        }
        // With no bundle, movie item or criteria, the activity finishes without creating the
        // player container, registering receivers or loading data.
        if (currentBundle == null) {
            finish();
        } else if (getMovieItem() == null || getParentCriteria() == null) {
            Log.w("MovieDetailsActivity", "item or criteria is null");
            finish();
        } else {
            LogWrap.LOGD(LOG_TAG, "onCreate " + getMovieItem() + "======================================");
            // Picks the remote player when a cast session is already connected at creation,
            // otherwise the local one.
            mPlayerContainerFragment = PlayerContainerFragment.newInstance(mCastMediaManager.isConnected() ?
                    PlayerContainerFragment.TargetPlayerFragment.REMOTE :
                    PlayerContainerFragment.TargetPlayerFragment.LOCAL);

            createUI((FrameLayout) findViewById(R.id.content_frame), true);

            socialView = (SocialView) findViewById(R.id.social_view);
            if (null != socialView) {
                socialView.setListener(this);
                socialView.showShares(this, Utils.getMovieUrl(getMovieItem().getId(), getMovieItem().getTitle()), this);
                // Rating is visible outside festival lists; inside them, it is visible only when
                // the festival is enabled and its voting is open.
                socialView.setRateVisible(!MovieListCriteria.Festivals.equals(getParentCriteria())
                        || (Session.getInstance().isFestivalEnabled() && Session.getInstance().getFestivalItem().getStatus() == FestivalItem.FestivalStatus.VotingOpen));
                // The social row is hidden for a live stream of this movie.
                int state = Session.getInstance().isLiveStreaming(getMovieItem().getId())?View.GONE:View.VISIBLE;
                socialView.setVisibility(state);
            }

            // Every action below goes to the same receiver, which is unregistered in onDestroy.
            Broadcast.register(messageReceiver, "SessionLanguageChanged");
            Broadcast.register(messageReceiver, "SessionAgeRatingChnaged");
            Broadcast.register(messageReceiver, "SessionLoginChanged");
            Broadcast.register(messageReceiver, "movieBought");
            Broadcast.register(messageReceiver, "TranslationsChanged");
            Broadcast.register(messageReceiver, "com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_PREFETCH");
            Broadcast.register(messageReceiver, "com.obbelio.android.player.VideoControllerView.on_like_button_click");
            Broadcast.register(messageReceiver, "com.obbelio.android.player.VideoControllerView.on_live_stream_details");
            Broadcast.register(messageReceiver, "com.obbelio.android.player.VideoControllerView.check_live_stream_details");
            Broadcast.register(messageReceiver, "MESSAGE_DELIVERED");
            Broadcast.register(messageReceiver, "NEW_MESSAGE");

            // This local shadows the field; the field is assigned only by onLoadingFinished.
            MovieData movieData = null;
            ActivityUtils.setTitle(this, "");
            if (savedInstanceState != null) {
                // Restored data is handed straight to onLoadingFinished, with no network load.
                movieData = currentBundle.getParcelable(MOVIE_DATA);
                isAutoplay = savedInstanceState.getBoolean(IS_AUTOPLAY);
            }

            if (movieData == null) {
                MovieItem movie = getMovieItem();
                // Loads the title's general id, so "abcdefghij-004" loads "abcdefghij-000". An id
                // shorter than ten characters has no general id and is loaded as it is.
                String id = movie.getId().length() < 10 ? movie.getId() : MovieData.getGeneralId(movie.getId());
                MovieData.load(id, this, getParentCriteria());
            } else {
                onLoadingFinished(movieData);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogWrap.LOGD(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);
        currentBundle = intent.getExtras();
        isAutoplay = true;
        MovieItem movie = getMovieItem();
        MovieData.load(movie.getId(), this, getParentCriteria());
    }

    /**
     * Reads the bundle on every call, so the result follows the latest intent after onNewIntent.
     */
    public MovieItem getMovieItem() {
        return  currentBundle.getParcelable(EXTRA_MOVIE);
    }

    public MovieListCriteria getParentCriteria() {
        return currentBundle.getParcelable(EXTRA_PARENT_CRITERIA);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogWrap.LOGD(LOG_TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Saving the whole MovieData lets onCreate skip reloading after recreation.
        outState.putParcelable(MOVIE_DATA, movieData);
        outState.putBoolean(IS_AUTOPLAY, isAutoplay);
    }

    @Override
    public void onDestroy() {
        // The null check matters because onCreate may have finished before currentBundle was
        // usable.
        LogWrap.LOGD(LOG_TAG, "onDestroy " + (currentBundle != null ? getMovieItem() : null) + "======================================");
        super.onDestroy();
        Broadcast.unregister(messageReceiver);
    }

    @Override
    protected void onStart() {
        LogWrap.LOGD(LOG_TAG, "onStart " + getMovieItem() + "======================================");
        super.onStart();

        // The Appboy session spans onStart to onStop.
        Appboy.getInstance(this).openSession(this);
    }

    @Override
    protected void onResume() {
        LogWrap.LOGD(LOG_TAG, "onResume " + getMovieItem() + "======================================");
        super.onResume();

        // The cast consumer is added here and removed in onPause, so cast callbacks arrive only
        // while the activity is resumed.
        mCastMediaManager.addAppCastConsumer(mCastApplicationConsumer);

        // If the cast session ended while the activity was away, the remote player is swapped back
        // to the local one.
        if (!mCastMediaManager.isConnected() &&
                mPlayerContainerFragment.getTargetPlayerFragment() == PlayerContainerFragment.TargetPlayerFragment.REMOTE) {
            mPlayerContainerFragment.switchPlayerFragment(PlayerContainerFragment.TargetPlayerFragment.LOCAL);
        }

        showMovieInstantData(getMovieItem());

        if (MovieListCriteria.Festivals.equals(getParentCriteria())) {
            FestivalActivityResolver.ensureFestivalIsEnabled(this);
        }

        // After the festival state is refreshed, rating visibility and the rate-to-vote label are
        // recomputed with the same rules as in onCreate.
        if(MovieListCriteria.Festivals.equals(getParentCriteria())) {
            new FestivalUpdater().update(new Runnable() {
                @Override
                public void run() {
                    if (socialView != null) {
                        socialView.setRateVisible(!MovieListCriteria.Festivals.equals(getParentCriteria())
                                || (Session.getInstance().isFestivalEnabled() && Session.getInstance().getFestivalItem().getStatus() == FestivalItem.FestivalStatus.VotingOpen));
                        socialView.setChangeRateToVote(MovieListCriteria.Festivals.equals(getParentCriteria())
                                && Session.getInstance().isFestivalEnabled());
                    }
                    refreshLeftMenu();

                    if (MovieListCriteria.Festivals.equals(getParentCriteria())) {
                        FestivalActivityResolver.ensureFestivalIsEnabled(BaseMovieDetailsActivity.this);
                    }
                }

            });
        }
    }

    /**
     * Moves playback between the local and remote players as the cast session connects,
     * disconnects or reports status, keeping the current item.
     */
    private CastApplicationConsumer mCastApplicationConsumer = new CastApplicationConsumerImpl() {

        @Override
        public void onConnected() {
            switchTargetPlayerFragment(PlayerContainerFragment.TargetPlayerFragment.REMOTE);
        }

        @Override
        public void onDisconnected() {
            switchTargetPlayerFragment(PlayerContainerFragment.TargetPlayerFragment.LOCAL);
        }

        @Override
        public void onApplicationDisconnected(int statusCode) {
            switchTargetPlayerFragment(PlayerContainerFragment.TargetPlayerFragment.LOCAL);
        }

        @Override
        public void onRemoteMediaPlayerStatusUpdated(final CastState state) {
            // Any remote status update forces the remote player, even if the local one was active.
            if (mPlayerContainerFragment.getTargetPlayerFragment() == PlayerContainerFragment.TargetPlayerFragment.LOCAL) {
                switchTargetPlayerFragment(PlayerContainerFragment.TargetPlayerFragment.REMOTE);
            }

            if (state.isRemoteMediaLoaded()) {
                // When the remote is playing this movie, the clip matching the remote play type,
                // IVA tag or episode id is selected; while it plays the movie, the movie item is,
                // through the autoplay clip for its action. Repeated selection of the same item is
                // dropped in onPlayableItemSelected.
                if (CastMediaManager.isSimilarCastConntent(getMovieItem().getId(), state.getRemoteMediaInformation().getId())) {
                    int castPlayType = state.getRemoteMediaInformation().getPlayType();
                    String castIVATag = state.getRemoteMediaInformation().getTag();
                    String castEpisodeId = state.getRemoteMediaInformation().getId();
                    // play types on the cast device: 0 - IVA, 1 - trailer, 2 - preview, 3 and 4 - the movie
                    for (MovieData.PlayableItem item : playableItems != null ? playableItems : new ArrayList<MovieData.PlayableItem>()) {
                        if (item.getPlayAction() == Action.PLAY_TRAILER && castPlayType == 1) {
                            onAutoselected(item);
                            break;
                        } else if (item.getPlayAction() == Action.PLAY_PREVIEW && castPlayType == 2) {
                            onAutoselected(item);
                            break;
                        } else if (item.getPlayAction() == Action.PLAY_IVA && castPlayType == 0) {
                            // IVA items match when the cast tag equals their first parameter.
                            String[] parameters = item.getParameters();
                            if(parameters != null && parameters.length > 0) {
                                if (castIVATag.equals(parameters[0])) {
                                    onAutoselected(item);
                                    break;
                                }
                            }
                        } else if (item.getPlayAction() == Action.PLAY_EPISODE) {
                            String[] parameters = item.getParameters();
                            if(parameters != null && parameters.length > 0) {
                                if(castEpisodeId.equals(parameters[0])) {
                                    onAutoselected(item);
                                    break;
                                }
                            }
                        } else if (castPlayType > 2 && item.getPlayAction() != Action.PLAY_TRAILER && item.getPlayAction() != Action.PLAY_PREVIEW && item.getPlayAction() != Action.PLAY_IVA) {
                            onAutoselected(getAutoplayClip(item.getPlayAction()));
                        }
                    }

                    // If the player container has finished, the current item is loaded again on
                    // the remote path with resume dialogs suppressed.
                    if (mPlayerContainerFragment.isFinish()) {
                        final PlaylistItem playItem = mPlayerContainerFragment.getCurrentPlayItem();
                        mEventHolder = mPlayerContainerFragment.getEventHolder();
                        if (playItem != null && mEventHolder != null) {
                            play(playItem, mEventHolder, true);
                        }
                    }

                }
            }
        }

        // The item and event holder are read before stopAndRelease. Playback resumes on the new
        // target only if there was an unfinished item; for example, a finished local play switches
        // target without restarting.
        private void switchTargetPlayerFragment(PlayerContainerFragment.TargetPlayerFragment target) {
            if (mPlayerContainerFragment.getTargetPlayerFragment() != target) {

                final PlaylistItem playItem = mPlayerContainerFragment.getCurrentPlayItem();
                mEventHolder = mPlayerContainerFragment.getEventHolder();
                boolean isFinish = mPlayerContainerFragment.isFinish();
                mPlayerContainerFragment.stopAndRelease();

                boolean startPlay = playItem != null && mEventHolder != null && !isFinish;
                mPlayerContainerFragment.switchPlayerFragment(target, startPlay);

                if (startPlay) {
                    play(playItem, mEventHolder, true);
                }
            }
        }
    };

    @Override
    protected void onPause() {
        LogWrap.LOGD(LOG_TAG, "onPause " + getMovieItem() + "======================================");

        mCastMediaManager.removeAppCastConsumer(mCastApplicationConsumer);

        super.onPause();
    }

    @Override
    protected void onStop() {
        LogWrap.LOGD(LOG_TAG, "onStop " + getMovieItem() + "======================================");
        super.onStop();
        Appboy.getInstance(this).closeSession(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogWrap.LOGD(LOG_TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // A language choice that changed the stream sets forcedStream and reruns the last play
        // request, so the new handler is built with that stream.
        if (requestCode == LANG_SELECT_ACTIVITY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                boolean streamChanged = data.getBooleanExtra(LanguageSelectionFragment.EXTRA_STREAM_CHANGED_RESULT, false);
                if (streamChanged) {
                    forcedStream = data.<StreamPlaceholder>getParcelableExtra(LanguageSelectionFragment.EXTRA_STREAM_RESULT);

                    if (lastPlayAction != null && lastPlayParameters != null) {
                        play(lastPlayAction, lastPlayParameters);
                    }
                }
            }
        } else if (requestCode == LOGIN_ACTIVITY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // After a successful login, the rating state is fetched again without opening the
                // rate dialog.
                relodadMyMovieRating(false);
            }
        } else {
            // Codes chosen by the play handler, such as its login or web pay requests, come back
            // here.
            if (playHandler != null) {
                playHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // callbacks from MovieData

    @Override
    public void onLoadingStarted() {
    }

    /**
     * With translation set, texts are reloaded first; the movie is refreshed only if data has
     * already loaded.
     */
    private void reloadData(boolean translation, boolean moviesRights) {
        LogWrap.LOGD(LOG_TAG, "reloadData");
        if (translation) {
            loadTranslation();
        }
        if (movieData != null) {
            movieData.refreshCurrentMovie();
        }
    }

    @Override
    public void onLoadingFinished(MovieData md) {
        LogWrap.LOGD(LOG_TAG, "onLoadingFinished");

        // Autoplay is re-enabled only when a different MovieData instance arrives; a refresh that
        // delivers the same instance leaves it false, so movieDetailsLoadEnded takes the
        // non-autoplay branch.
        isAutoplay = (this.movieData != md)? true : false;
        this.movieData = md;
        updateShares();

        showMovieInstantData(md.getCurrentMovieDetails());
        showSimilarMovie(md.getCurrentMovieDetails());
        final Appboy appboy = Appboy.getInstance(this);
        // Each finished load adds one to a per-genre user attribute, for example "Genre_ID_7" for
        // genre 7.
        appboy.getCurrentUser().incrementCustomUserAttribute("Genre_ID_" + md.getCurrentMovieDetails().getGenreId(), 1);

        movieDetailsLoadEnded();
        invalidateOptionsMenu();
    }

    private void updateShares() {
        if (null != socialView && !isFinishing()) {
            // The link uses the current details id, which may be an episode, together with the
            // launch item's title.
            socialView.updateShares(Utils.getMovieUrl(
                    movieData.getCurrentMovieDetails().getId(),
                    getMovieItem().getTitle()));
        }
    }

    @Override
    public void onShowLoadingFinished(MovieData data) {
    }

    @Override
    public void onLoadingFailed() {
        showMessage("Error occured, please try again later");
    }

    @Override
    public void onInvalidMovieId() {
        // An unknown id ends the screen after a short translated toast.
        Toast.makeText(this, TranslationManager.getInstance().getTranslationForKey("txt_movie_cannot_be_launched"), Toast.LENGTH_SHORT).show();
        finish();
    }

    protected void onChatMessage() {

    }

    protected void onLiveStreamDetailsClick() {

    }

    public boolean isShowDetailsVisible() {
        return false;
    }

    // helper functions

    protected void showMessage(final String message) {
        // Null or empty messages are skipped, as are messages while finishing; the dialog is built
        // on the UI thread, so play handler callbacks can call this.
        if (message != null && message.length() != 0 && !isFinishing()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseMovieDetailsActivity.this);
                    builder.setTitle("Obbelio");
                    builder.setMessage(message);
                    builder.setNeutralButton(TranslationManager.getInstance().getTranslationForKey("txt_ok"), null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
    }

    protected void showMovieInstantData(MovieItem movie) {
    }

    protected void showSimilarMovie(MovieItem movie) {
    }

    protected void loadTranslation() {
        // override this
    }

    protected void movieDetailsLoadEnded() {
        LogWrap.LOGD(LOG_TAG, "movieDetailsLoadEnded");

        if (movieData.isShow()) {
            // Shows get the title "Show: Episode"; other items use the details title alone.
            ActivityUtils.setTitle(this, movieData.getShowDetails().getTitle() + ": " +  movieData.getCurrentMovieDetails().getTitle());
        } else {
            ActivityUtils.setTitle(this, movieData.getCurrentMovieDetails().getTitle());
        }
        // The hot score and rating refresh run only when both the social view and the hot score
        // fragment exist.
        if (socialView != null && mHotScoreFragment != null) {
            setHotScore();
            relodadMyMovieRating(false);

            if (movieData.isShow()) {
                movieData.getShowDetails().getUserRating();
            } else {
                movieData.getCurrentMovieDetails().getUserRating();
            }
        }
        // Playable items are kept for getAutoplayClip and the cast matching in the consumer.
        playableItems = movieData.getPlayableItems();
        onPlayableItemsAvailable(playableItems);


        // take care about autoplay
        if (isAutoplay) {
            // Autoplay runs once per load cycle: the flag is cleared before the clip is chosen.
            isAutoplay = false;
            Action autostart = getIntent().getParcelableExtra(INTENT_ACTION);
            MovieData.PlayableItem autoplayClip = getAutoplayClip(autostart);
            if (autoplayClip != null) {
                onAutoselected(autoplayClip);
            }
        } else {
            // For a show without autoplay, the current episode is requested again; its id ends
            // with itself, so play goes on to create a handler instead of switching episodes.
            if (movieData.isShow()) {
                play(Action.PLAY_EPISODE, movieData.getCurrentMovieDetails().getId());
            }
        }

        supportInvalidateOptionsMenu();
    }

    protected void onPlayableItemsAvailable(List<MovieData.PlayableItem> playableItems) {
        // use this to customize your actibity depending on the rights
    }

    /**
     * Automatic selections are never forced, so a repeat of the last request is dropped.
     */
    protected void onAutoselected(MovieData.PlayableItem playableItem) {
        onPlayableItemSelected(playableItem, false);
    }

    /**
     * Fetches whether the user rated this movie and reports it through onRatingChanged. With the
     * flag set, the rate dialog opens after success or failure.
     */
    private void relodadMyMovieRating(final boolean showRateDialogAfter) {
        RateMovieGetService movieRatingService = new RateMovieGetService(getMovieItem().getId());
        movieRatingService.setListener(new ObbelioWebServiceListener<RateMovieGetService>() {
            @Override
            public void onServiceFinished(RateMovieGetService service) {
                onRatingChanged(service.isRated());
                if (showRateDialogAfter) {
                    showRateDialog();
                }
            }

            @Override
            public void onServiceFailed(RateMovieGetService service, int errrorCode, String errorMessage) {
                if (showRateDialogAfter) {
                    showRateDialog();
                }
            }
        });
        movieRatingService.callService();
    }

    @Override
    public void share() {
        // The chooser is started through ActivityUtils.startActivitiesSafe.
        ActivityUtils.startActivitiesSafe(this, Intent.createChooser(getSharingIntent(), "Share using"));
    }

    protected Intent getSharingIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Subject and link are added only once details are loaded; before that the intent is plain
        // text with no extras.
        if (movieData != null && movieData.getCurrentMovieDetails() != null) {
            MovieDetailsItem movieItem = movieData.getCurrentMovieDetails();
            intent.putExtra(Intent.EXTRA_SUBJECT, movieItem.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, Utils.getShareUrl(movieItem.getId(), getMovieItem().getTitle()));
        }
        return intent;
    }

    /**
     * Order of choice for a show: its first episode item. Otherwise, the requested action if
     * MovieData allows it. Failing that, the first item found by walking Action.actionsOrder. The
     * result is null when no item matches; movieData and playableItems must already be set.
     */
    protected MovieData.PlayableItem getAutoplayClip(Action onCreateAutostart) {
        MovieData.PlayableItem result = null;
        if (movieData.isShow()) {
            for (MovieData.PlayableItem item: playableItems) {
                if (item.getPlayAction() == Action.PLAY_EPISODE) {
                    result = item;
                    break;
                }
            }
            if (result != null) {
                return result;
            }
        }
        Action action = onCreateAutostart;
        if (action == null) {
            action = Action.NONE;
        }

        if (action != Action.NONE && movieData.allowed(action)) {
            for (MovieData.PlayableItem item: playableItems) {
                // With a tag present, an item whose first parameter equals the tag is chosen
                // regardless of its own action.
                if (action == Action.PLAY_IVA && getIvaTeg() != null) {
                    String[] parameters = item.getParameters();
                    if(parameters != null && parameters.length > 0) {
                        if(getIvaTeg().equals(parameters[0])) {
                            result = item;
                            break;
                        }
                    }
                } else {
                    if (item.getPlayAction() == action) {
                        result = item;
                        break;
                    }
                }
            }
        }

        if (result == null) {
            // Fallback: for each action in Action.actionsOrder, the first item with that action is
            // taken, so earlier actions in that order win.
            for (Action a: Action.actionsOrder) {
                for (MovieData.PlayableItem item: playableItems) {
                    if (a.equals(item.getPlayAction())) {
                        result = item;
                        break;
                    }
                }
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }

    private String getIvaTeg() {
        // Returns null when the extra is absent.
        return currentBundle.getString(EXTRA_IVA_KEY, null);
    }

    /**
     * Every call records the action and parameters before anything else, so replay and language
     * changes reuse them even when no handler is created.
     */
    public boolean play(Action action, String ... parameters) {
        LogWrap.LOGD(LOG_TAG, "play");
        lastPlayAction = action;
        lastPlayParameters = parameters;
        lastPlayStreams = null;
        if (Action.PLAY_EPISODE == action) {
            MovieDetailsItem currMovie = movieData.getCurrentMovieDetails();
            // A request for an episode other than the current one only switches the current
            // episode id and returns true; no handler starts here.
            if (currMovie == null || !currMovie.getId().endsWith(parameters[0])) {
                movieData.setCurrentEpisodeId(parameters[0]);
                return true;
            }
        }

        if (mHotScoreFragment != null) {
            // The hot score is hidden for trailers and shown for every other action.
            if (Action.PLAY_TRAILER == action) {
                mHotScoreFragment.setHotScoreVisibility(View.GONE);
            } else {
                mHotScoreFragment.setHotScoreVisibility(View.VISIBLE);
            }
        }

        playHandler = action.getPlayHandler(movieData, parameters);
        if (playHandler != null) {
            // Listener and forced stream are set before start, so the handler's callbacks and
            // stream choice reach this activity.
            playHandler.setPlayHandlerListener(this);
            playHandler.setForcedStream(forcedStream);
            lastPlayStreams = playHandler.getStreams();
            updateVideoSettingsButton();
            playHandler.start();
        }
        // Returns whether the action produced a handler.
        return playHandler != null;
    }

    @Override
    public void replay() {
        if (lastPlayAction != null && lastPlayParameters != null) {
            // Forcing the start makes the cast path load this item even if the remote player is
            // busy.
            mForceStart = true;
            play(lastPlayAction, lastPlayParameters);
        }
    }

    // play handler callbacks

    @Override
    public void playHandlerStarted(AbstractPlayHandler playHandler) {
        LogWrap.LOGD(LOG_TAG, "playHandlerStarted");
        // A payment handler leaves the current player running; any other handler stops it and
        // shows the spinner through the shared handler.
        if (!(playHandler instanceof PayPlayHandler)) {
            handler.post(new Runnable() {
                public void run() {
                    mPlayerContainerFragment.stopAndRelease();
                    mPlayerContainerFragment.showSpinner();
                }
            });
        }
    }

    @Override
    public void playHandlerFinished(AbstractPlayHandler playHandler, Stream requestedStream, final HashMap<String, String> ad, final PlayType playType) {
        LogWrap.LOGD(LOG_TAG, "playHandlerFinished");
        // The handler's extra becomes the playlist item's tag.
        final String originalTag = playHandler.getExtra();
        // A null stream means nothing to play, and no load happens.
        if (requestedStream != null) {
            // Episode history is used whenever show details exist, otherwise general.
            PlayHistoryTable.MovieType movieType = movieData.getShowDetails() != null
                    ? PlayHistoryTable.MovieType.Episode
                    : PlayHistoryTable.MovieType.General;
            mEventHolder = new EventHolder(playType, getParentCriteria().getCriteriaCode(), movieData);
            // The screen name is the base movie screen name followed by the movie id, and it is
            // both tracked and stored on the holder.
            String screenName = TagManagerUtils.getMovieScreenName(mEventHolder) + mEventHolder.getMovieId();
            mEventHolder.setScreenName(screenName);
            mEventHolder.setLanguageCode(requestedStream.getLanguage());

            TagManagerUtils.openScreen(screenName);
            final PlaylistItem playItem = new PlaylistItem(movieData.getCurrentMovieDetails(), requestedStream, ad, getParentCriteria().getCriteriaCode(), movieType, playType, originalTag, movieData.getCurrentMovieDetails().isFvod());
            play(playItem, mEventHolder, getIntent().getBooleanExtra(EXTRA_SUPPRESS_RESUME_DIALOGS, false));
        }
    }

    /**
     * Remote playback is deferred until the cast device is authorized, while local playback loads
     * at once and clears mForceStart.
     */
    private void play(PlaylistItem item, EventHolder eventHolder, boolean suppressResumeDialogs) {
        if (mPlayerContainerFragment.getTargetPlayerFragment() == PlayerContainerFragment.TargetPlayerFragment.REMOTE) {
            mPlayerContainerFragment.showSpinner();
            mCastMediaManager.setCastMediaAuthListener(new CastCastMediaAuthListenerImpl(item, eventHolder, suppressResumeDialogs));
        } else {
            mPlayerContainerFragment.load(item, isAutoplay, suppressResumeDialogs, eventHolder);
            mForceStart = false;
        }
    }

    /**
     * One-shot listener holding the item to load once cast media is authorized; it removes itself
     * after handling.
     */
    private class CastCastMediaAuthListenerImpl implements CastMediaManager.CastMediaAuthListener {

        PlaylistItem mItem;
        EventHolder mCastEventHolder;
        boolean mSuppressResumeDialogs;

        CastCastMediaAuthListenerImpl(PlaylistItem item, EventHolder eventHolder, boolean suppressResumeDialogs) {
            mItem = item;
            mCastEventHolder = eventHolder;
            mSuppressResumeDialogs = suppressResumeDialogs;
        }

        @Override
        public void onCastMediaAuth() {
            CastState castState = mCastMediaManager.getCastState();
            // If the remote player is busy and no start was forced, this movie's content only
            // updates info or reloads, while other content gets a replay button and is left
            // playing.
            if (castState!= null && !castState.isRemotePlayerIdle() && !mForceStart) {
                if (CastMediaManager.isSimilarCastConntent(getMovieItem().getId(), castState.getRemoteMediaInformation().getId())) {
                    if (mPlayerContainerFragment.getCurrentPlayItem() == null) {
                        mPlayerContainerFragment.updateMediaInfo(mItem, mCastEventHolder);
                    } else {
                        mPlayerContainerFragment.load(mItem, isAutoplay, mSuppressResumeDialogs, mCastEventHolder);
                    }
                } else {
                    mPlayerContainerFragment.showReplay();
                }
            } else {
                mPlayerContainerFragment.load(mItem, isAutoplay, mSuppressResumeDialogs, mCastEventHolder);
                mForceStart = false;
            }

            // Removing the listener keeps a later authorization from loading this item again.
            mCastMediaManager.setCastMediaAuthListener(null);
        }
    }

    @Override
    public void playHandlerCanceled(AbstractPlayHandler playHandler) {
        LogWrap.LOGD(LOG_TAG, "playHandlerCanceled");
        handler.post(new Runnable() {
            public void run() {
                mPlayerContainerFragment.hideSpinner();
            }
        });
    }

    @Override
    public void playHandlerFailed(AbstractPlayHandler playHandler, final String message) {
        LogWrap.LOGD(LOG_TAG, "playHandlerFailed");
        if (!isFinishing()) {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        mPlayerContainerFragment.showReplay();
                        showMessage(message);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // download

    protected void download() {
        // Picks EST or TVOD download. A single allowed type is used directly. When both are
        // allowed, a bought EST wins, then a bought TVOD. Otherwise the user chooses, with index 0
        // meaning EST.
        MovieData md = movieData;
        if (md != null) {
            boolean allowDownloadEst = md.allowed(Action.DOWNLOAD_EST);
            boolean allowDownloadTvod = md.allowed(Action.DOWNLOAD_TVOD);
            if (allowDownloadEst || allowDownloadTvod) {
                if (allowDownloadEst && !allowDownloadTvod) {
                    play(Action.DOWNLOAD_EST);
                } else if (!allowDownloadEst && allowDownloadTvod) {
                    play(Action.DOWNLOAD_TVOD);
                } else if (md.getCurrentMovieUserInfo().isBoughtEst()) {
                    play(Action.DOWNLOAD_EST);
                } else if (md.getCurrentMovieUserInfo().isBoughtTvod()) {
                    play(Action.DOWNLOAD_TVOD);
                } else {
                    // both downloads are allowed and none is bought, so let the user choose
                    String[] items = {md.getEstText(), md.getTvodText()};
                    AlertDialog.Builder chooseDialog = new AlertDialog.Builder(this);
                    chooseDialog
                            .setTitle(TranslationManager.getInstance().getTranslationForKey("txt_download"))
                            .setItems(items,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                play(Action.DOWNLOAD_EST);
                                            } else {
                                                play(Action.DOWNLOAD_TVOD);
                                            }
                                        }
                                    });
                    chooseDialog.create().show();
                }
            }
        }
    }

    // MovieDetailsClipSelectorFragment callback

    @Override
    public void onPlayableItemSelected(MovieData.PlayableItem playableItem, boolean force) {
        LogWrap.LOGD(LOG_TAG, "onPlayableItemSelected");

        // A selection equal to the last request, same action and deep-equal parameters, is
        // ignored; a new one clears the forced stream and applies the force flag.
        if (lastPlayAction != playableItem.getPlayAction() || !Arrays.deepEquals(lastPlayParameters, playableItem.getParameters())) {
            forcedStream = null;
            mForceStart = force;
            play(playableItem.getPlayAction(), playableItem.getParameters());
        } else
        {
            // omit double call
            LogWrap.LOGD(LOG_TAG, "omitting double call to onPlayableItemSelected");
        }
    }


    // MovieListFragment callback

    @Override
    public boolean onMovieSelected(Fragment from, MovieItem selectedMovie) {
        LogWrap.LOGD(LOG_TAG, "onMovieSelected");

        // Returning false leaves the selected movie to the caller.
        return false;
    }

    protected void updateVideoSettingsButton(){
        //override this
    }

    // LanguageSelectionFragment callback

    @Override
    public void onLanguageSelectorClick() {
        // Nothing opens until a play handler has supplied streams.
        if (lastPlayStreams != null) {
            showLangSelectionDialog(LANG_SELECT_ACTIVITY_CODE, lastPlayStreams);
        }
    }

    @Override
    public void onLanguageSelectionResult(int lang_select_activity_code, Intent data) {
        // A null result counts as cancelled, and it is routed through onActivityResult with the
        // same code.
        onActivityResult(lang_select_activity_code, data != null? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    @Override
    public void showLangSelectionDialog(int code, List<StreamPlaceholder> placeholders) {
        Bundle args = new Bundle();
        // The streams are copied into an ArrayList for the bundle, and the parent criteria's
        // language filter is passed as the preferred language.
        args.putParcelableArrayList(LanguageSelectionFragment.EXTRA_STREAM_PLACEHOLDERS, new ArrayList<StreamPlaceholder>(placeholders));
        args.putInt("code", code);
        args.putString(LanguageSelectionFragment.EXTRA_PREFERED_LANGUAGE, getParentCriteria().getLanguageFilter());
        LanguageSelectionFragment dlg = new LanguageSelectionFragment();
        dlg.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(dlg, "lang_dialog").commit();
    }

    @Override
    public void showLoginDialog(int code) {
        Intent intent = new Intent(this, LoginActivity.class);
        ActivityUtils.startActivityForResultSafe(this, intent, code);
    }

    @Override
    public void showWebPayDialog(int webPayDialogCode, String postUrl, HashMap<String, String> postParams) {
        Intent intent = new Intent(this, WebPayActivity.class);
        intent.putExtra("pu_key", postUrl);
        intent.putExtra("pp_key", postParams);
        ActivityUtils.startActivityForResultSafe(this, intent,  webPayDialogCode);
    }

    // fullscreen staff

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; only when not in fullscreen does it open home, if needed,
        // and finish.
        if (mPlayerContainerFragment.isFullscreen()) {
            requestFullscreen(false);
        } else {
            if (currentBundle != null && currentBundle.getBoolean(EXTRA_OUTDOR_START, false)) {
                openHomeActivity();
            }
            super.onBackPressed();
        }
    }

    // menu staff

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menus are built only while the drawer is closed, with search hidden and the share menu
        // added.
        if (!isDrawerOpened()) {
            super.onCreateOptionsMenu(menu);
            menu.findItem(R.id.action_search).setVisible(false);
            getMenuInflater().inflate(R.menu.share_menu, menu);
            watchLater = menu.findItem(R.id.watch_later);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Share is always hidden here. Watch later shows only when a share URL exists, and its
        // icon reflects isAddedToWatchLater. The download item is hidden.
        if (!isDrawerOpened()) {
            super.onPrepareOptionsMenu(menu);
            mShare = menu.findItem(R.id.action_share);
            mShare.setVisible(false);
            if ( movieData != null && movieData.getCurrentMovieDetails() != null && movieData.getCurrentMovieDetails().getShareURL(movieData.getCurrentMovieDetails().getId(), getMovieItem().getTitle()) != null) {
                watchLater.setVisible(true);
                if (!isAddedToWatchLater) {
                    watchLater.setIcon(R.drawable.menu_watch_later_icon);
                } else {
                    watchLater.setIcon(R.drawable.menu_watch_later_icon_selec);
                }
            } else {
                watchLater.setVisible(false);
            }

            final MenuItem menuDownload = menu.findItem(R.id.action_download);
            boolean show = (movieData != null) && (movieData.allowed(Action.DOWNLOAD_EST) || movieData.allowed(Action.DOWNLOAD_TVOD));
            menuDownload.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The download option runs the EST/TVOD selection in download.
            case R.id.action_download:
                download();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    // RateMovieFragment.RatingListener staff

    @Override
    public void rate() {
        // Logged-in users go to the subclass hook; others get a login prompt whose OK result
        // refreshes the rating through LOGIN_ACTIVITY_CODE.
        if (Session.getInstance().isUserLogedOn()) {
            sendRateStatus();

        } else {
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setTitle(TranslationManager.getInstance().getTranslationForKey("txt_loginrequired"))
                    .setMessage(TranslationManager.getInstance().getTranslationForKey("txt_loginrequired_message"))
                    .setPositiveButton(TranslationManager.getInstance().getTranslationForKey("txt_ok"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(BaseMovieDetailsActivity.this, LoginActivity.class);
                            ActivityUtils.startActivityForResultSafe(BaseMovieDetailsActivity.this, intent, LOGIN_ACTIVITY_CODE);
                        }
                    })
                    .setNegativeButton(TranslationManager.getInstance().getTranslationForKey("txt_cancel"), null)
                    .show();
        }
    }

    private void showRateDialog() {
        RateMovieFragment.newDialog(getMovieItem().getId(), movieMyRating, false)
                .show(getSupportFragmentManager(), "rate");
    }

    protected int getMovieRate() {
        // For example, once the movie is liked, isRated is true and this returns -1.
        int rate = isRated ? MOVIE_RATE_LIKED : MOVIE_RATE_LIKE;
        return rate;
    }

    protected void sendRateStatus() {

        //override this
    }

    protected void trackUserVote(boolean liked)
    {
        // The vote is tracked with the label "movie / " plus the movie id, and sent with the
        // current playback event holder.
        TagManagerUtils.trackUserVote("movie / " + getMovieItem().getId(),
                EventCategory.User, EventCategory.Vote, liked);
        AppsFlyerUtils.sendUserVote(mEventHolder, liked);
    }

    // RateMovieFragment.RatingListener staff

    @Override
    public void onRatingChanged(int rating, boolean shareRating) {
        // The stored rating becomes the starting value of the rate dialog; sharing happens only
        // when the social view exists.
        movieMyRating = rating;
        if (socialView != null) {
            socialView.setRating(rating);
            if (shareRating) {
                share();
            }
        }
    }

    @Override
    public void onRatingChanged(boolean liked) {
        // The player always learns the new like state; isRated and the label key change only when
        // the social view and hot score fragment exist.
        mPlayerContainerFragment.onLikesChanged(liked);
        if (socialView != null && mHotScoreFragment != null) {
            setHotScore();
            if (liked) {
                isRated = true;
                socialView.setRating("txt_liked");
            } else {
                isRated = false;
                socialView.setRating("txt_like");
            }
        }
    }

    private void setHotScore() {
        // TV series use the show's hot score; everything else uses the current details.
        if (movieData.getShowDetails() != null && movieData.getShowDetails().isTvSeries()) {
            mHotScoreFragment.setHotScore(movieData.getShowDetails().getHotScore());
        } else {
            mHotScoreFragment.setHotScore(movieData.getCurrentMovieDetails().getHotScore());
        }
    }

    public MovieData getMovieData() {
        return movieData;
    }

    // Broadcasting

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        // Ignores broadcasts while finishing. Login, language and age-rating changes reload data,
        // and the like button runs rate. The first delivered chat message is tracked once per
        // instance. The purchase check runs apart from the chain, and it reloads only when the
        // bought id equals the current details id.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BaseMovieDetailsActivity.this.isFinishing()) {
                if ("com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_PREFETCH".equals(intent.getAction())) {
                    updateVideoSettingsButton();
                } else if ("SessionLoginChanged".equals(intent.getAction())) {
                    // logged in or just logged out
                    reloadData(false, true);
                } else if ("TranslationsChanged".equals(intent.getAction())) {
                    loadTranslation();
                } else if ("SessionLanguageChanged".equals(intent.getAction())) {
                    // user changed language
                    reloadData(true, false);
                } else if ("SessionAgeRatingChnaged".equals(intent.getAction())) {
                    // user changed age filter setting
                    reloadData(true, true);
                } else if ("com.obbelio.android.player.VideoControllerView.on_like_button_click".equals(intent.getAction())) {
                    rate();
                } else if ("com.obbelio.android.player.VideoControllerView.on_live_stream_details".equals(intent.getAction())) {
                    onLiveStreamDetailsClick();
                } else if ("com.obbelio.android.player.VideoControllerView.check_live_stream_details".equals(intent.getAction())) {
                    mPlayerContainerFragment.onShowDetailsChanged(isShowDetailsVisible());
                } else if ("MESSAGE_DELIVERED".equals(intent.getAction())) {
                    onChatMessage();
                    if (!isChatEventDelivered) {
                        isChatEventDelivered = true;
                        TagManagerUtils.trackEvent("live /" + getMovieItem().getId(), EventCategory.User, "Chat");
                    }
                } else if ("NEW_MESSAGE".equals(intent.getAction())) {
                    onChatMessage();
                }
                if ("movieBought".equals(intent.getAction())) {
                    if (movieData == null || movieData.getCurrentMovieDetails() == null) {
                        return;
                    }
                    String boughtMovieId = intent.getStringExtra("mi_KEY");
                    if (movieData.getCurrentMovieDetails().getId().equals(boughtMovieId)) {
                        reloadData(false, true);
                    }
                }
            }
        }
    };

}
