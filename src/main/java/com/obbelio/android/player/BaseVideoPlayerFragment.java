/*
 * Plays one playlist item at a time and keeps the player view, the ad view and analytics in step
 * with it. load starts a PlayAsyncTask that reads the resume time in the background, then calls
 * loadInternal, which clears the old playback and shows the spinner. loadInternal then either asks
 * the user whether to resume or hands off to the subclass's abstract load(autoPlay, item). Player
 * and ad callbacks mostly post message codes to InternalHandler, which drops them while the
 * fragment is detached or hidden and otherwise calls the matching overridable *Msg hook. Those
 * hooks share mPlaylistItem, mEventHolder and mVideoController, and the fullscreen flag is static,
 * so every instance sees the same value.
 */
package com.obbelio.android.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appboy.Appboy;
import com.obbelio.android.Broadcast;
import com.obbelio.android.Configuration;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.AppsFlyerUtils;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.android.analitics.EventHolder;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.player.ads.AdType;
import com.obbelio.android.rateUs.AppRater;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.androidapp.R;

abstract public class BaseVideoPlayerFragment extends Fragment implements VideoPlayerFragment, AdPlayerClient {

    /*************************************************************************************************************
     * messages
     *************************************************************************************************************/
    private static final int MSG_SHOW_SPINNER = 0;
    private static final int MSG_HIDE_SPINNER = 1;
    private static final int MSG_UPDATE_BUFFERING_MSG = 2;
    private static final int MSG_SHOW_RESUME_DIALOG = 3;
    private static final int MSG_SHOW_VIDEO_ERROR = 4;
    private static final int MSG_SHOW_REPLAY = 5;
    private static final int MSG_STOP_AND_RELEASE = 6;
    private static final int MSG_VIDEO_FINISH = 7;
    private static final int MSG_VIDEO_PREFETCH = 8;
    private static final int MSG_PAUSE_FOR_AD = 9;
    private static final int MSG_AD_STARTED = 10;
    private static final int MSG_AD_FINISHED = 11;
    private static final String LOG_TAG = VideoPlayerFragment.class.getSimpleName();

    /**
     * Indexed by message code when handleMessage logs, so entry i must name the constant whose
     * value is i. A new code with no entry here throws ArrayIndexOutOfBoundsException on its first
     * dispatch.
     */
    private static final String[] debugMessageStr = new String[]{
            "MSG_SHOW_SPINNER",
            "MSG_HIDE_SPINNER",
            "MSG_UPDATE_BUFFERING_MSG",
            "MSG_SHOW_RESUME_DIALOG",
            "MSG_SHOW_VIDEO_ERROR",
            "MSG_SHOW_REPLAY",
            "MSG_STOP_AND_RELEASE",
            "MSG_VIDEO_FINISH",
            "MSG_VIDEO_PREFETCH",
            "MSG_PAUSE_FOR_AD",
            "MSG_AD_STARTED",
            "MSG_AD_FINISHED",
    };

    private ViewGroup mPlayerFrame;
    private ViewGroup mAdPlayerFrame;
    private InternalHandler mHandler = new InternalHandler();
    /**
     * Static, so the value outlives a single fragment instance and is shared by all of them;
     * onResume reapplies it to the window.
     */
    private static boolean mIsFullscreen = false;
    protected EventHolder mEventHolder;
    protected PlaylistItem mPlaylistItem;
    protected VideoController mVideoController;
    private boolean mAutoPlay;
    /**
     * Start times in milliseconds for the buffering-duration events. A value of 0 means no start
     * was recorded, and bufferingTrack then sends nothing.
     */
    private long mStartBuffering;
    private long mStartPrefetched;
    /**
     * In seconds, because it comes from getCurrentVideoPosition; the buffering poll compares later
     * positions against it.
     */
    private int positionBeforeBuffering;
    /**
     * Holds the latest resume-time lookup so that a new load or a stop can cancel it.
     */
    private PlayAsyncTask mPlayAsyncTask;


    protected BaseVideoPlayerFragment() {
    }

    @Override
    public final void load(PlaylistItem playlistItem, boolean isAutoPlay, boolean suppressResumeDialog, EventHolder eventHolder) {
        // Cancelling the earlier task keeps its onPostExecute from running if it has not finished
        // yet. This stops an older item from starting after a newer one was requested.
        mEventHolder = eventHolder;
        if (mPlayAsyncTask != null) {
            mPlayAsyncTask.cancel(true);
        }
        mPlayAsyncTask = new PlayAsyncTask(playlistItem, isAutoPlay, suppressResumeDialog);
        mPlayAsyncTask.execute();
    }

    @Override
    public boolean isFinish() {
        return mVideoController != null && mVideoController.isReplayViewVisible();
    }

    private void loadInternal(final PlaylistItem playlistItem, final boolean isAutoplay, boolean suppressResumeDialog) {
        LogWrap.LOGD(LOG_TAG, "Play "+playlistItem+" auto="+isAutoplay);
        // Kept in a field because the resume dialog's click listener needs the flag after this
        // method returns.
        mAutoPlay = isAutoplay;
        // Both calls only post messages, so the stop and spinner steps run on the handler before
        // the resume dialog message queued below.
        stopAndRelease();
        showSpinner();

        Stream stream = playlistItem.getStream();
        mPlaylistItem = playlistItem;
        if (mVideoController != null) {
            mVideoController.setLiveSteaming(Session.getInstance().isLiveStreaming(getVideoId()));
        }
        // The debug override is in seconds and the stream stores milliseconds: an override of 90
        // becomes 90000.
        if(Configuration.getDebugOverrideResumeTime() != null) {
            stream.setResumeTime(Configuration.getDebugOverrideResumeTime() * 1000);
        }
        // arg1 carries whole seconds for the dialog label: a resume time of 125500 ms is sent as
        // 125. With no resume time, or when the dialog is suppressed, playback is handed to the
        // subclass at once.
        if (!suppressResumeDialog && stream.getResumeTime() > 0) {
            mHandler.sendMessage(MSG_SHOW_RESUME_DIALOG, (int)( stream.getResumeTime() / 1000), 0, null);
        } else {
            load(mAutoPlay, mPlaylistItem);
        }
    }

    /**
     * Starts playback of the item in the concrete player; this runs directly or from the resume
     * dialog's buttons.
     */
    protected abstract void load(boolean autoPlay, PlaylistItem playlistItem);

    @Override
    public final void showReplay() {
        mHandler.sendEmptyMessage(MSG_SHOW_REPLAY);
    }

    @Override
    public final void setFullscreen(boolean value) {
        // Writes the shared flag and applies window flags directly. requestFullscreen, by
        // contrast, asks the hosting container to change mode.
        mIsFullscreen = value;
        ActivityUtils.setFullscreen(getActivity(), mIsFullscreen);
    }

    protected abstract boolean isPlayingAd();

    protected abstract boolean isPlayingVideo();


    @Override
    public final void stopAndRelease() {
        // Posted rather than run directly, so the release happens in queue order with the other UI
        // messages.
        mHandler.sendEmptyMessage(MSG_STOP_AND_RELEASE);
    }

    @Override
    public PlaylistItem getCurrentPlayItem() {
        return mPlaylistItem;
    }

    /**
     * Replaces item and analytics holder without reloading or touching the player.
     */
    @Override
    public void updateMediaInfo(PlaylistItem playlistItem, EventHolder eventHolder) {
        mPlaylistItem = playlistItem;
        mEventHolder = eventHolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogWrap.LOGD(LOG_TAG, "onCreateView");
        View v = inflater.inflate(R.layout.frg_player, container, false);
        // A new controller for each inflated view; the other methods use it and assume
        // onCreateView has already run.
        mVideoController = new VideoController(getActivity(), v);
        if (getVideoId() != null) {
            mVideoController.setLiveSteaming(Session.getInstance().isLiveStreaming(getVideoId()));
        }
        mPlayerFrame = (ViewGroup) v.findViewById(R.id.player_frame);
        mAdPlayerFrame = (ViewGroup) v.findViewById(R.id.ad_player_frame);
        // A replay tap only takes effect when the hosting activity implements
        // VideoPlayerFragmentContainer; otherwise it is ignored.
        mVideoController.setReplayViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof VideoPlayerFragmentContainer) {
                    ((VideoPlayerFragmentContainer) getActivity()).replay();
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        LogWrap.LOGD(LOG_TAG, "onResume");
        super.onResume();
        setFullscreen(mIsFullscreen);
    }

    @Override
    public void onPause() {
        LogWrap.LOGD(LOG_TAG, "onPause");
        super.onPause();
        // Skipped while the activity finishes. requestFullscreen only acts when its value differs
        // from the flag, so it must run before setFullscreen(false) clears the flag, or the
        // container would never be asked to leave fullscreen.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ActivityUtils.forceScreenOn(getActivity(), false);
            requestFullscreen(false);
            setFullscreen(false);
        }
    }

    @Override
    public final void pauseForAd() {
        LogWrap.LOGD(LOG_TAG, "pauseForAd");
        mHandler.sendEmptyMessage(MSG_PAUSE_FOR_AD);
    }

    @Override
    public void onAdStarted(AdType ad) {
        mHandler.sendMessage(MSG_AD_STARTED, 0, 0, ad);
    }

    @Override
    public final void onAdFinished(final AdType adPlayed, boolean forceStarted) {
        LogWrap.LOGD(LOG_TAG, "onAdFinished ad=" + adPlayed );

        if (getActivity() == null || getActivity().isFinishing())
            return;

        // Ads that were force-started report no comScore stop; either way the finish is posted to
        // the handler.
        if (!forceStarted) {
            TagManagerUtils.trackComScoreStop();
        }

        mHandler.sendMessage(MSG_AD_FINISHED, 0, 0, adPlayed);
    }

    public final ViewGroup getContainingView() {
        // Null until the fragment has a view; ad and player code must check before adding views.
        return getView() == null ? null : mPlayerFrame;
    }

    @Override
    public final ViewGroup getAdContainingView() {
        return getView() == null ? null : mAdPlayerFrame;
    }

    @Override
    public int getVideoDuration() {
        return 0; /*TODO Stub */
    }

    @Override
    public int getCurrentVideoPosition() {
        // Derived from the stored resume time, not from the player: 125500 ms gives 125 seconds.
        // Throws if no item is loaded.
        return (int) mPlaylistItem.getStream().getResumeTime() / 1000; /*TODO Stub */
    }

    @Override
    public final MovieItem getCurrentMovieInfo() {
        return mPlaylistItem != null ? mPlaylistItem.getMovie() : null;
    }

    public EventHolder getEventHolder() {
        return mEventHolder;
    }

    @Override
    public CharSequence getVideoTitle() {
        // Trailers show the translated trailer label, other play types show the movie title, and
        // an empty string is returned when nothing is loaded.
        return mPlaylistItem != null ?
                mPlaylistItem.getPlayType() == PlayType.TRAILER ? TranslationManager.getInstance().getTranslationForKey("txt_watch_trailer") : mPlaylistItem.getMovie().getTitle() : "";
    }

    @Override
    public String getVideoId() {
        return mPlaylistItem != null ? mPlaylistItem.getMovie().getId() : "";
    }

    @Override
    public final boolean isFullscreen() {
        return mIsFullscreen;
    }

    @Override
    public final void toggleFullScreen() {
        requestFullscreen(!mIsFullscreen);
    }
    /*********************************************************************************************************************
     * Media Player callbacks
     *********************************************************************************************************************/

    @Override
    public final void onVideoPrefetched() {
        mHandler.sendEmptyMessage(MSG_VIDEO_PREFETCH);
    }

    @Override
    public final void onVideoFinished() {
        LogWrap.LOGD(LOG_TAG, "onVideoFinished");
        mHandler.sendEmptyMessage(MSG_VIDEO_FINISH);
    }

    @Override
    public void onGenericVideoError(String mesage) {
        if (getActivity() == null) {
            return;
        }
        // The backend message becomes a lookup key, e.g. "network" becomes "txt_network". An empty
        // result, or one that still starts with "txt_", counts as untranslated and is replaced by
        // the generic playback error text.
        String errorTranslated = TranslationManager.getInstance().getTranslationForKey("txt_" + mesage);
        if (TextUtils.isEmpty(errorTranslated) || errorTranslated.startsWith("txt_")) {
            errorTranslated = TranslationManager.getInstance().getTranslationForKey("txt_playback_error");
            onError(errorTranslated, mesage);
        } else {
            onError(errorTranslated, mesage);
        }
    }

    @Override
    public void onError(String message, String internalErrorMessage) {
        LogWrap.LOGW(LOG_TAG, "onError " + message + " internalErrorMessage="+internalErrorMessage);

        if (getActivity() == null || getActivity().isFinishing())
            return;

        // An empty user message falls back to the generic text, so the dialog always has something
        // to show.
        if (TextUtils.isEmpty(message)) {
            message = TranslationManager.getInstance().getTranslationForKey("txt_playback_error");
        }

        // Queued before the stop and replay messages below, so the handler shows the error dialog
        // first, then releases the player, then shows the replay view. The analytics call needs
        // mPlaylistItem to be set.
        mHandler.sendMessage(MSG_SHOW_VIDEO_ERROR, 0, 0, message);

        Stream stream = mPlaylistItem.getStream();
        MyApplication.getInstance().getAnalytics().sendError(message, internalErrorMessage, mPlaylistItem.getPlayType(), stream.getDrmType(), stream.getResumeTime(), mPlaylistItem.getMovie().getId(), stream.getVideoURL());

        stopAndRelease();
        showReplay();
    }

    @Override
    public void showSpinner() {
        mHandler.sendEmptyMessage(MSG_SHOW_SPINNER);
    }

    @Override
    public void hideSpinner() {
        mHandler.sendEmptyMessage(MSG_HIDE_SPINNER);
    }

    @Override
    abstract public void onLikeChanged(boolean isLiked);

    @Override
    abstract public void onShowDetailsChanged(boolean isShowing);

    // MediaPlayerControl callbacks
    @Override
    public void onBufferingStart() {
        // Saves the start time and position, then starts the poll in onUpdateBufferingMsg that
        // hides the spinner once the position moves.
        mStartBuffering = System.currentTimeMillis();
        positionBeforeBuffering = getCurrentVideoPosition();
        showSpinner();
        mVideoController.enableSeek(false);
        mHandler.sendEmptyMessage(MSG_UPDATE_BUFFERING_MSG);
    }

    @Override
    public final void onBufferingEnd() {
        hideSpinner();
        // Reports the buffering time measured from the start time set in onBufferingStart.
        bufferingTrack(mStartBuffering);
        mVideoController.enableSeek(true);
    }

    abstract protected void playedTime(int position);

    /*********************************************************************************************************************
     * Helper methods
     *********************************************************************************************************************/

    protected void onPauseFromAdMsg() {

    }

    protected void onAdFinishMsg(AdType adType) {
        // Only a finished preroll starts the prefetch timer; onMovieStarted later reports the time
        // from here to real playback.
        if (adType == AdType.PREROLL) {
            mStartPrefetched = System.currentTimeMillis();
        }
    }

    /**
     * Triger show replay view.
     */
    protected void onShowReplayMsg() {
        hideSpinner();
        // The controller is hidden so that only the replay view stays on screen.
        mVideoController.setReplayViewVisibility(View.VISIBLE);
        mVideoController.hide();
    }

    protected void onStopAndReleaseMsg() {
        // Subclasses that override this should call super so the pending resume-time task is also
        // cancelled.
        if (mPlayAsyncTask != null) {
            mPlayAsyncTask.cancel(true);
        }
    }

    protected void onVideoFinishMsg() {
        PlayType playType = mPlaylistItem.getPlayType();
        // Only full-movie play types count toward the rate-the-app prompt; trailers do not.
        if (playType == PlayType.AVOD || playType == PlayType.TVOD || playType == PlayType.OFFLINE) {
            AppRater.getInstance().onFullMovieWatched(getActivity());
        }
        // The finished broadcast goes out one second later through the same handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Broadcast.send("com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_FINISHED");
            }
        }, 1000);
    }

    protected void onVideoPrefetchedMsg() {
        hideSpinner();
        Broadcast.send("com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_PREFETCH");
    }

    protected void onAdStartedMsg(AdType adType) {
        // Ad types other than the three rolls are tracked with an empty label.
        String trackType = "";
        switch (adType) {
            case PREROLL:
                trackType = "Pre-Roll";
                break;
            case MIDROLL:
                trackType = "Mid-Roll";
                break;
            case POSTROLL:
                trackType = "Post-Roll";
                break;
        }
        TagManagerUtils.trackAdEvent(EventCategory.VideoAdImp, mEventHolder, trackType);
        TagManagerUtils.trackComScoreAdStart();

        // Logs one purchase unit under the current movie id for each ad start; this fails if no
        // movie is loaded.
        Appboy.getInstance(getActivity()).logPurchase(getCurrentMovieInfo().getId(), 1);

        hideSpinner();
    }

    @Override
    public void onAdClicked() {
        AppsFlyerUtils.sendEvent("Ad_Clicked", mEventHolder.getAppsFlyerEventValue());
    }

    /**
     * Called by subclasses when real content playback begins. It reports the start, the prefetch
     * duration begun in onAdFinishMsg, and unlocks seeking.
     */
    public final void onMovieStarted() {
        trackVideo(EventCategory.getVideoStarted(mEventHolder));
        TagManagerUtils.trackComScoreVideoStart(getCurrentMovieInfo() .getId(), getCurrentPlayItem().getCriteriaCode());
        bufferingTrack(mStartPrefetched);
        hideSpinner();
        mVideoController.enableSeek(true);
    }

    /*********************************************************************************************************************
     * Message handler
     *********************************************************************************************************************/
    private class InternalHandler extends FastHandler {

        @Override
        protected void handleMessage(int msg, int arg1, int arg2, Object object) {

            // Every message is dropped while the fragment is detached, finishing or not visible.
            // Events posted in that window are lost, not deferred.
            if (getActivity() == null || getActivity().isFinishing() || !isVisible()) {
                return;
            }

            LogWrap.LOGD(LOG_TAG, "handleMessage " + debugMessageStr[msg]);

            switch (msg) {
                case MSG_SHOW_SPINNER:
                    onShowSpinnerMsg();
                    break;
                case MSG_HIDE_SPINNER:
                    onHideSpinnerMsg();
                    break;
                case MSG_SHOW_RESUME_DIALOG:
                    onShowResumeDialogMsg(arg1);
                    break;
                case MSG_UPDATE_BUFFERING_MSG:
                    onUpdateBufferingMsg();
                    break;
                case MSG_SHOW_VIDEO_ERROR:
                    // A null payload reaches onVideoErrorMsg, which then hides the spinner and
                    // shows no dialog.
                    onVideoErrorMsg(object != null ? (String) object : null);
                    break;
                case MSG_SHOW_REPLAY:
                    onShowReplayMsg();
                    break;
                case MSG_VIDEO_FINISH:
                    onVideoFinishMsg();
                    break;
                case MSG_STOP_AND_RELEASE:
                    onStopAndReleaseMsg();
                    break;
                case MSG_VIDEO_PREFETCH:
                    onVideoPrefetchedMsg();
                    break;
                case MSG_PAUSE_FOR_AD:
                    onPauseFromAdMsg();
                    break;
                case MSG_AD_STARTED:
                    onAdStartedMsg((AdType) object);
                    break;
                case MSG_AD_FINISHED:
                    onAdFinishMsg(object != null ? (AdType) object : null);
                    break;
            }
        }

        private void onShowSpinnerMsg() {
            mVideoController.setSpinnerShowing();
        }

        private void onHideSpinnerMsg() {
            // Hiding the spinner also cancels any pending buffering poll, so the poll stops when
            // buffering ends by either path.
            mHandler.removeMessages(MSG_UPDATE_BUFFERING_MSG);
            mVideoController.setSpinnerHide();
        }

        private void onShowResumeDialogMsg(int resumeInSec) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Positive means restart from the beginning and clears the resume time.
                    // Negative keeps the stored time, and the subclass is then expected to seek to
                    // it. Both buttons then start loading.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mPlaylistItem.getStream().setResumeTime(0);
                    }
                    load(mAutoPlay, mPlaylistItem);
                }
            };
            // The activity may have gone away between posting and handling, so it is checked again
            // before building the dialog.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle("Obbelio")
                    .setMessage(TranslationManager.getInstance().getTranslationForKey("txt_restart_q"))
                    .setPositiveButton(TranslationManager.getInstance().getTranslationForKey("txt_restart"), listener)
                    .setNegativeButton(TranslationManager.getInstance().getTranslationForKey("txt_resume") + " (" + Utils.secondsToString(resumeInSec) + ")", listener)
                    .create()
                    .show();
        }

        private void onVideoErrorMsg(String mesage) {
            hideSpinner();
            if (mesage == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle("Obbelio")
                    .setMessage(mesage)
                    .setPositiveButton(TranslationManager.getInstance().getTranslationForKey("txt_ok"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Tapping OK lets the host react to the failure through a broadcast.
                            Broadcast.send("com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_FAILED");
                        }
                    })
                    .create()
                    .show();
        }

        private void onUpdateBufferingMsg() {
            // Positions are whole seconds. If playback has moved, for example from 125 to 126,
            // buffering is treated as over; if it is still 125, seeking stays disabled and the
            // check repeats in 1000 ms.
            if (positionBeforeBuffering != getCurrentVideoPosition()) {
                hideSpinner();
                mVideoController.enableSeek(true);
            } else {
                mVideoController.enableSeek(false);
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_BUFFERING_MSG, 1000);
            }
        }
    }

    protected void requestFullscreen(boolean value) {
        // Does nothing when the requested mode matches the flag. A container parent fragment is
        // tried before the activity, and without either the request is dropped.
        if (value != mIsFullscreen) {
            if (getParentFragment() instanceof VideoPlayerFragmentContainer) {
                ((VideoPlayerFragmentContainer) getParentFragment()).requestFullscreen(value);
            } else if (getActivity() instanceof VideoPlayerFragmentContainer) {
                ((VideoPlayerFragmentContainer) getActivity()).requestFullscreen(value);
            }
        }
    }

    private void bufferingTrack(long start) {
        // The duration sent is the current time minus the start in milliseconds: a start 2300 ms
        // ago reports 2300.
        if (start != 0) {
            TagManagerUtils.trackEvent(EventCategory.VideoBufferingDur, mEventHolder, System.currentTimeMillis() - start);
        }
    }

    protected void trackVideo(EventCategory categoryType) {
        TagManagerUtils.trackVideoEvent(EventCategory.Video, categoryType, mEventHolder);
    }

    /**
     * Loads the resume time off the main thread, then continues in onPostExecute on the main
     * thread through loadInternal.
     */
    private class PlayAsyncTask extends AsyncTask<Void, Void, Void> {
        private PlaylistItem mPlaylistItem;
        private boolean isAutoPlay;
        private boolean mSuppressResumeDialog;

        private PlayAsyncTask(PlaylistItem playlistItem, boolean isAutoPlay, boolean suppressResumeDialog) {
            mPlaylistItem = playlistItem;
            this.isAutoPlay = isAutoPlay;
            mSuppressResumeDialog = suppressResumeDialog;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The suppress flag is passed on so the item can decide how to fetch its resume time.
            mPlaylistItem.loadResumeTime(mSuppressResumeDialog);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadInternal(mPlaylistItem, isAutoPlay, mSuppressResumeDialog);
        }
    }
}
