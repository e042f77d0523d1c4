/*
 * Plays a playlist item on the device, putting preroll ads, the main video and postroll ads in
 * order. load reports the play to analytics and then either starts prerolls or goes straight to
 * onAdFinished. When a non-postroll ad type finishes, onAdFinishMsg creates a video helper that
 * matches the stream's DRM type and starts playback with a ticker. When the video ends, the player
 * is released and postrolls run before the replay screen. onPause releases both the ad player and
 * the video helper, and a later onResume shows replay instead of restarting playback.
 */
package com.obbelio.android.player;

import android.media.AudioManager;
import android.os.Bundle;

import com.obbelio.android.MyApplication;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.DrmType;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.player.ads.AdPlayer;
import com.obbelio.android.player.ads.AdType;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

public class LocalVideoPlayerFragment extends BaseVideoPlayerFragment {

    private static final String LOG_TAG = LocalVideoPlayerFragment.class.getSimpleName();

    private AdPlayer mAdPlayer;
    private AbstractVideoHelper mVideoHelper;
    /**
     * True until the first onResume, so only resumes that follow a pause show the replay screen.
     */
    private boolean mFirstStart;
    /**
     * The load time in milliseconds, used to tie the analytics play event to the ticker's reports
     * for the same playback.
     */
    private long mPlaybackReportId;
    private Ticker mTicker;

    public static LocalVideoPlayerFragment newInstance() {
        return new LocalVideoPlayerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirstStart = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogWrap.LOGD(LOG_TAG, "onResume");
        // Hardware volume keys control the music stream while this fragment is shown.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (mVideoHelper != null) {
            LogWrap.LOGW(LOG_TAG, "ERROR mVideoHelper MUST be RELEASED in onPause()");
            mVideoHelper.onResume();
        }

        // onPause released the player, so playback cannot continue here and the replay screen is
        // shown instead.
        if (!mFirstStart) {
            showReplay();
        }
        mFirstStart = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogWrap.LOGD(LOG_TAG, "onPause");
        // The helper is notified before the ad player and the video helper are released.
        if (mVideoHelper != null) mVideoHelper.onPause();
        releaseAdPlayer();
        releasePlayer();
    }


    @Override
    public void onLikeChanged(boolean isMovieLiked) {
        if (mVideoController != null) {
            mVideoController.onLikeChanged(isMovieLiked);
        }
    }

    @Override
    public void onShowDetailsChanged(boolean isDetailsBarShown) {
        if (mVideoController != null) {
            mVideoController.onShowDetailsChanged(isDetailsBarShown);
        }
    }

    @Override
    protected void load(boolean autoPlay, PlaylistItem playlistItem) {
        Stream stream = playlistItem.getStream();

        mPlaybackReportId = System.currentTimeMillis();
        MyApplication.getInstance().getAnalytics().sendPlay(mPlaybackReportId,
                playlistItem.getPlayType(),
                stream.getDrmType(), 0, 0,
                playlistItem.getMovie().getId(),
                stream.getVideoURL(),false);

        ActivityUtils.forceScreenOn(getActivity(), true);

        // Items for which isFvod is true get no ad player, so the null checks below skip every ad
        // step.
        if (!mPlaylistItem.isFvod()) {
            mAdPlayer = new AdPlayer(mPlaylistItem.getAdManData(), autoPlay, this);
        } else {
            mAdPlayer = null;
        }

        // Prerolls are skipped when there is no ad player, when it has no prerolls, or when the
        // stream resumes from a saved position; for example, a resume time of 120000 goes straight
        // to the player.
        if (mAdPlayer == null || !mAdPlayer.hasPrerolls() || mPlaylistItem.getStream().getResumeTime() != 0) {
            onAdFinished(AdType.PREROLL, false);
        } else {
            mAdPlayer.playPreRolls();
        }
    }

    @Override
    protected void onStopAndReleaseMsg() {
        super.onStopAndReleaseMsg();
        releasePlayer();
        releaseAdPlayer();
    }

    private void releaseAdPlayer() {
        if (mAdPlayer != null) {
            mAdPlayer.stop();
        }
    }

    @Override
    protected void onPauseFromAdMsg() {
        super.onPauseFromAdMsg();
        if (mVideoHelper != null) {
            // Saves the position in milliseconds as the stream's resume time before releasing, so
            // the next helper seeks back to it after the ad.
            mPlaylistItem.getStream().setResumeTime(mVideoHelper.getCurrentPosition());
            releasePlayer();
        }
        showSpinner();
    }

    @Override
    protected void onAdFinishMsg(AdType adType) {
        super.onAdFinishMsg(adType);
        // The end of the postroll means playback is over, so replay is shown and fullscreen is
        // left; any other ad type leads into the main video.
        if (AdType.POSTROLL == adType) {
            showReplay();
            if(isFullscreen()) {
                requestFullscreen(false);
            }
        } else {
            showSpinner();
            createPlayerAndStart();
        }
    }

    @Override
    protected void onVideoFinishMsg() {
        super.onVideoFinishMsg();
        // The video helper is released before postrolls play.
        releasePlayer();
        if (mAdPlayer == null || !mAdPlayer.hasPostRolls()) {
            onAdFinished(AdType.POSTROLL,false);
        } else {
            mAdPlayer.playPostRolls();
        }
    }

    @Override
    protected void onVideoPrefetchedMsg() {
        super.onVideoPrefetchedMsg();

        if (mVideoHelper != null) {
            mVideoHelper.showControls(true);
        }
    }

    @Override
    protected boolean isPlayingVideo() {
        return mVideoHelper != null && mVideoHelper.isPlayingVideo();
    }

    @Override
    protected boolean isPlayingAd() {
        return mAdPlayer != null && mAdPlayer.isPlayingCommercial();
    }

    @Override
    protected void playedTime(int sec) {
        if (mAdPlayer != null) {
            mAdPlayer.playedTime(sec);
        }
    }

    @Override
    public int getVideoDuration() {
        // Helper durations are in milliseconds; integer division gives whole seconds, so 95500 ms
        // becomes 95.
        return mVideoHelper == null ? 0 : mVideoHelper.getDuration() / 1000;
    }

    @Override
    public int getCurrentVideoPosition() {
        int currentTime;
        // While an ad plays the base class supplies the position; otherwise the helper's position
        // is converted to seconds, or 0 when there is no helper.
        if (mAdPlayer != null && mAdPlayer.isPlayingCommercial()) {
            currentTime = super.getCurrentVideoPosition();
        } else {
            currentTime = mVideoHelper == null ? 0 : mVideoHelper.getCurrentPosition() / 1000;
        }
        return currentTime;
    }

    private void createPlayerAndStart() {
        LogWrap.LOGD(LOG_TAG, "Create player");
        long t = System.currentTimeMillis();

        // Only AkamaiHLS and None streams get a helper; any other DRM type yields null, which is
        // reported below as an initialization error.
        mVideoHelper = createVideoHelper(mPlaylistItem.getStream().getDrmType());
        
        boolean initialized = false;
        if (mVideoHelper != null) {
            // Controller and helper are linked in both directions before initialize attaches the
            // view.
            mVideoController.setMediaPlayer(mVideoHelper);
            mVideoHelper.setVideoCtrl(mVideoController);
            initialized = mVideoHelper.initialize(getContainingView());
        }

        LogWrap.LOGD(LOG_TAG, "Player created in " + (System.currentTimeMillis() - t) + " ms");
        
        showSpinner();
        if (!initialized) {
            onGenericVideoError("INIT_VIDEO_VIEW_ERROR");
        } else if (mVideoHelper != null) {
            // The ticker starts before playback so that tracking covers the whole play.
            startTicker();
            showSpinner();
            mVideoHelper.startPlayback(mPlaylistItem);
        }
    }

    private AbstractVideoHelper createVideoHelper(DrmType drmType) {
        AbstractVideoHelper helper;
        switch (drmType) {
            case AkamaiHLS:
                helper = new AkamaiVideoHelper(this);
                break;
            case None:
                helper = new NativeVideoHelper(this);
                break;
            default:
                helper = null;
                break;
        }
        return helper;
    }

    private void releasePlayer() {
        stopTicker();

        // The tracking stop is sent only when something was playing: an ad in progress or a live
        // video helper.
        if ((mAdPlayer != null && mAdPlayer.isPlaying())
                || mVideoHelper != null) {
            TagManagerUtils.trackComScoreStop();
        }

        if (mVideoHelper != null) {
            LogWrap.LOGD(LOG_TAG, "releasePlayer");
            long t = System.currentTimeMillis();
            mVideoHelper.release();
            // Removing views can throw, for example if the containing view is already gone; the
            // exception is only printed, so the helper reference is still cleared.
            try {
                getContainingView().removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVideoHelper = null;
            LogWrap.LOGD(LOG_TAG, "Player released in " + (System.currentTimeMillis() - t) + " ms");
        }
    }

    protected void startTicker(){
        // A new ticker is made for each playback and carries the report id set in load.
        mTicker = new Ticker(mPlaylistItem, this, mPlaybackReportId, mEventHolder);
        mTicker.scheduleUpdates();
    }
    
    protected void stopTicker(){
        if(mTicker != null){
            // Stops updates, then reports the stop; clearing the field makes a second call do
            // nothing.
            mTicker.stopUpdatesAndTracking();
            mTicker.onVideoStopped();
            mTicker = null;
        }
    }
    
}
