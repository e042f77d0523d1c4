/*
 * Drives a video player's on-screen controls. It binds views from a given root view, forwards
 * button and seek-bar actions to a MediaPlayerControl, and refreshes the play icon, fullscreen
 * icon, title, times and progress from it. A MessageHandler holds a weak reference and runs a
 * SHOW_PROGRESS refresh every 500 ms while the controls show and a video or ad plays; a delayed
 * FADE_OUT message hides them unless always-show is set. An optional AdControlClient swaps the
 * time area for an ad countdown, and like and stream-detail taps are announced through Broadcast.
 */
package com.obbelio.android.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obbelio.android.Broadcast;
import com.obbelio.android.MyApplication;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.androidapp.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class VideoController {
    /**
     * Broadcast action names: like taps send ON_LIKE_BUTTON_CLICK, stream-detail taps send
     * ON_LIVE_STREAM_DETAILS, and CHECK_LIVE_STREAM_DETAILS is sent once while views are bound.
     */
    public static final String ON_LIKE_BUTTON_CLICK = "com.obbelio.android.player.VideoControllerView.on_like_button_click";
    public static final String CHECK_LIVE_STREAM_DETAILS = "com.obbelio.android.player.VideoControllerView.check_live_stream_details";
    public static final String ON_LIVE_STREAM_DETAILS = "com.obbelio.android.player.VideoControllerView.on_live_stream_details";
    private static final String LOG_TAG = VideoController.class.getSimpleName();
    /**
     * Auto-hide delay in milliseconds used by show() and showProgress() without arguments.
     */
    private static final int sDefaultTimeout = 4000;
    /**
     * FADE_OUT and SHOW_PROGRESS are Message.what codes dispatched by MessageHandler.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Set by show() and cleared by hide(); the refresh loop stops once it is false.
     */
    private boolean mShowing;
    /**
     * True between seek-bar touch start and stop; setProgress returns early and the refresh loop
     * stops so the thumb is not overwritten mid-drag.
     */
    private boolean mDragging;
    private boolean mIsLiveStreaming;
    private MediaPlayerControl mPlayer;
    private boolean mAlwaysShow;
    private AdControlClient mAdControlClient;
    private ImageView mPauseButton;
    private ImageView mFullscreenButton;
    private ImageView mLikeButton;
    private ImageView mStreamDetails;
    protected View mProgressBar;
    protected View mReplayView;
    private TextView mProgressPercentage;
    private ProgressBar mProgress;
    private TextView mEndTime, mCurrentTime;
    private TextView mTitle;
    private ImageView mMovieArt;
    private TextView mAdTV;
    private View mMediaController;
    private View mPlayerTopLabels;
    private View mVideoTime;
    private MediaRouteButton mMediaRouteButton;
    /**
     * Drawable ids for the fullscreen button; setLiveSteaming swaps them for live-stream icons,
     * applied on the next updateFullScreen.
     */
    private int mFullscreenShrink;
    private int mFullscreenStretch;
    /**
     * Shared buffer that mFormatter writes into; stringForTime resets it on each call.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private boolean isDetailsShowing;

    private Context mContext;

    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * builds the controller.
     */
    private Handler mHandler = new MessageHandler(this);

    /**
     * The root view must contain the like, stream-detail, cast, top-label and time views, because
     * they are used without null checks.
     */
    public VideoController(Context context, View rootView) {
        initControllerView(context, rootView);
    }

    /**
     * @param alwaysShow - Whether the controller stays on screen instead of
     *                   fading out after the timeout.
     */
    public void setAlwaysShow(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
    }

    /**
     * A null player turns these three refreshes into no-ops.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
        updateFullScreen();
        updateVideoTitle();
    }

    public void setCastResourcesVisibility(int viewVisibility) {
        mMovieArt.setVisibility(viewVisibility);
    }

    public void setMediaContVisibility(int visibility) {
        mMediaController.setVisibility(visibility);
        mPauseButton.setVisibility(visibility);
    }

    public void setFullScreenVisibility(int visibility) {
        mFullscreenButton.setVisibility(visibility);
    }

    public ImageView getMovieArtView() {
        return mMovieArt;
    }

    public void initControllerView(Context context, View v) {

        mAdTV = (TextView) v.findViewById(R.id.playing_ad);
        mContext = context;
        mTitle = (TextView) v.findViewById(R.id.title);
        mMovieArt = (ImageView) v.findViewById(R.id.movie_art);
        mMediaController = v.findViewById(R.id.media_controller);
        mPlayerTopLabels = v.findViewById(R.id.player_top_labels);
        mPauseButton = (ImageView) v.findViewById(R.id.pause);
        mMediaRouteButton = (MediaRouteButton) v.findViewById(R.id.cast_button);
        mLikeButton = (ImageView) v.findViewById(R.id.like_icon);
        // Regular icons by default; setLiveSteaming may replace them later.
        mFullscreenShrink = R.drawable.ic_media_fullscreen_shrink;
        mFullscreenStretch = R.drawable.ic_media_fullscreen_stretch;
        mVideoTime = v.findViewById(R.id.video_time);
        mProgressBar = v.findViewById(R.id.progressBar);
        mProgressPercentage = (TextView) v.findViewById(R.id.progressPercentage);
        mReplayView = v.findViewById(R.id.replay);
        mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Broadcast.send(ON_LIKE_BUTTON_CLICK);
            }
        });
        mStreamDetails = (ImageView) v.findViewById(R.id.stream_detail);
        // Sent once per binding, before the detail button's listener exists.
        Broadcast.send(CHECK_LIVE_STREAM_DETAILS);
        mStreamDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip local state and the icon first, then broadcast so receivers see the new
                // state.
                isDetailsShowing = !isDetailsShowing;
                onShowDetailsChanged(isDetailsShowing);
                Broadcast.send(ON_LIVE_STREAM_DETAILS);
            }
        });
        MyApplication.getCastManager().addMediaRouterButton(mMediaRouteButton);
        if (mPauseButton != null) {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }

        mFullscreenButton = (ImageView) v.findViewById(R.id.fullscreen);
        if (mFullscreenButton != null) {
            mFullscreenButton.requestFocus();
            mFullscreenButton.setOnClickListener(mFullscreenListener);
        }

        mProgress = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // Range 0..1000, so setProgress maps position to per-mille of the duration and
            // onProgressChanged maps it back.
            mProgress.setMax(1000);
        }

        mEndTime = (TextView) v.findViewById(R.id.time);
        mCurrentTime = (TextView) v.findViewById(R.id.time_current);
        mFormatBuilder = new StringBuilder();
        // Writes into mFormatBuilder using the device's default locale.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        updateVideoTitle();
    }

    /**
     * Show the controller on screen. It will go away automatically after 4
     * seconds of inactivity.
     */
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Show the controller on screen. It will go away automatically after
     * 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show the controller
     *                until hide() is called.
     */
    public void show(int timeout) {
        // The hidden-to-visible work runs only on a transition; icons and timers below refresh on
        // every call, so calling show() while visible restarts the fade timeout.
        if (!mShowing) {
            setProgress();
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
            setVisibility(View.VISIBLE);
            mShowing = true;
        }
        updatePausePlay();
        updateFullScreen();

        showProgress(timeout);
    }

    public void showProgress() {
        showProgress(sDefaultTimeout);
    }

    /**
     * SHOW_PROGRESS is sent at once in every case; FADE_OUT is rescheduled only when not
     * always-show and the timeout is nonzero, after removing any pending one so only the latest
     * timeout counts.
     */
    public void showProgress(int timeout) {
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        if (!mAlwaysShow) {
            Message msg = mHandler.obtainMessage(FADE_OUT);
            if (timeout != 0) {
                mHandler.removeMessages(FADE_OUT);
                mHandler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * When the player is fullscreen, mContext must be an Activity for the cast below; an
     * IllegalArgumentException is only logged, and mShowing is cleared either way.
     */
    public void hide() {
        try {
            setVisibility(View.GONE);
            if (mPlayer != null && mPlayer.isFullScreen()) {
                ActivityUtils.setFullscreen((Activity) mContext, true);
            }
            // Ends the refresh loop; pending FADE_OUT messages are left in the queue.
            mHandler.removeMessages(SHOW_PROGRESS);
        } catch (IllegalArgumentException ex) {
            LogWrap.LOGW(LOG_TAG, "already removed");
        }
        mShowing = false;
    }

    /**
     * Example: 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and "1:02:05"; 65000 ms
     * has no hours and gives "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends, so the buffer must be cleared before each format.
        mFormatBuilder.setLength(0);
        return hours > 0 ?
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Reads position and duration from the player, or the ad client while an ad plays, into the
     * seek bar, time labels and ad label.
     */
    private void setProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        int position;
        if (mAdControlClient != null && mAdControlClient.isPlayingAd()) {
            // Example: ad duration 30000 and position 12500 give 17 remaining seconds; a negative
            // result leaves the ad label as it was.
            int remainingSeconds = (mAdControlClient.getAdDuration() - mAdControlClient.getAdPosition()) / 1000;
            if (remainingSeconds >= 0) {
                mAdTV.setVisibility(View.VISIBLE);
                mAdTV.setText("Advertisement | " + remainingSeconds + " seconds.");
            }
            setDurationVisibility(View.GONE);
        } else {
            mAdTV.setVisibility(View.GONE);
            position = mPlayer.getCurrentPosition();

            int duration = mPlayer.getDuration();
            // With an ad client set, the time area stays hidden until both position and duration
            // are positive; otherwise it is shown only for non-live content.
            if (mAdControlClient != null && (position <= 0 || duration <= 0)) {
                setDurationVisibility(View.GONE);
            } else {
                if (!mIsLiveStreaming) {
                    setDurationVisibility(View.VISIBLE);
                }
            }
            if (mProgress != null) {
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    mProgress.setProgress((int) pos);
                }
                int percent = mPlayer.getBufferPercentage();
                // Buffer percentage 0..100 is scaled by 10 into the 0..1000 range.
                mProgress.setSecondaryProgress(percent * 10);
            }

            if (mEndTime != null) {
                // Durations under one second, including zero or negative, show "--:--".
                if (duration < 1000) {
                    mEndTime.setText("--:--");
                } else {
                    mEndTime.setText(stringForTime(duration));
                }
            }
            if (mCurrentTime != null)
                mCurrentTime.setText(stringForTime(position));
        }
    }

    private void setDurationVisibility(int visibility) {
        mVideoTime.setVisibility(visibility);
    }

    /**
     * Calling show() after toggling refreshes the icon and restarts the fade timer.
     */
    private final View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            show();
        }
    };

    private final View.OnClickListener mFullscreenListener = new View.OnClickListener() {
        public void onClick(View v) {
            doToggleFullscreen();
            show();
        }
    };

    public void updatePausePlay() {
        if (mPauseButton == null || mPlayer == null) {
            return;
        }
        // The icon shows the action a tap will take: pause while playing, play otherwise.
        if (mPlayer.isPlayingVideo()) {
            mPauseButton.setImageResource(R.drawable.ic_media_pause);
        } else {
            mPauseButton.setImageResource(R.drawable.ic_media_play);
        }
    }

    public void updateFullScreen() {
        if (mFullscreenButton == null || mPlayer == null) {
            return;
        }
        // Fullscreen shows the cast button and hides stream details; windowed mode hides the cast
        // button and leaves stream details to setVisibility.
        if (mPlayer.isFullScreen()) {
            mFullscreenButton.setImageResource(mFullscreenShrink);
            mMediaRouteButton.setVisibility(View.VISIBLE);
            mStreamDetails.setVisibility(View.GONE);
        } else {
            mMediaRouteButton.setVisibility(View.GONE);
            mFullscreenButton.setImageResource(mFullscreenStretch);
        }
    }

    public void updateVideoTitle() {
        if (mTitle == null || mPlayer == null) {
            return;
        }
        mTitle.setText(mPlayer.getVideoTitle());
    }

    /**
     * Sets the given text rather than the player's title, but still does nothing until a player is
     * attached.
     */
    public void updateVideoTitle(String videoTitle) {
        if (mTitle == null || mPlayer == null) {
            return;
        }
        mTitle.setText(videoTitle);
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // lastPosition keeps the last user-chosen time in ms; lastSeekTimestamp limits immediate
        // seeks to one per SEEK_THRESHOLD ms.
        private int lastPosition;
        private long lastSeekTimestamp;
        private final static long SEEK_THRESHOLD = 1000;

        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the controls up during the drag, and removing SHOW_PROGRESS
            // stops the loop from moving the thumb.
            show(3600000);
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mPlayer == null || !fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = mPlayer.getDuration();
            // Example: progress 250 with duration 360000 gives 90000 ms.
            long newposition = (duration * progress) / 1000L;
            lastPosition = (int) newposition;
            if (mCurrentTime != null) {
                mCurrentTime.setText(stringForTime(lastPosition));
            }

            // Seeks immediately only when no touch drag is active, such as key-driven changes, and
            // more than 1000 ms after the last seek; during a drag only the time text moves.
            if (!mDragging && (System.currentTimeMillis() - lastSeekTimestamp) > SEEK_THRESHOLD) {
                lastSeekTimestamp = System.currentTimeMillis();
                mPlayer.seekTo((int) newposition);
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // Commits the dragged position; mDragging must be cleared before setProgress, which
            // otherwise returns early, and the loop is restarted last.
            mPlayer.seekTo(lastPosition);
            mDragging = false;
            setProgress();
            updatePausePlay();
            show();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    /**
     * Chooses pause or start from the player's current state, then refreshes the icon.
     */
    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlayingVideo()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private void doToggleFullscreen() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.toggleFullScreen();
    }

    /**
     * The weak reference lets the controller be collected while delayed messages are pending;
     * messages are dropped once it is gone or has no player.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<VideoController> mView;

        MessageHandler(VideoController view) {
            mView = new WeakReference<VideoController>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoController view = mView.get();
            if (view == null || view.mPlayer == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    view.hide();
                    break;
                case SHOW_PROGRESS:
                    view.updateFullScreen();
                    view.updatePausePlay();
                    view.setProgress();
                    if (canUpdate(view)) {
                        // Reschedules itself every 500 ms only while canUpdate holds; otherwise
                        // the loop ends until the next show or showProgress.
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 500);
                    }
                    break;
            }
        }

        private boolean canUpdate(VideoController view) {
            // && binds tighter than ||: continues when not dragging, showing, and either a video
            // or an ad is playing.
            return !view.mDragging && view.mShowing && (view.mPlayer.isPlayingVideo() || view.mAdControlClient != null && view.mAdControlClient.isPlayingAd());
        }
    }

    /**
     * Times are in milliseconds, as stringForTime and the seek mapping use them, and
     * getBufferPercentage is 0..100.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlayingVideo();

        int getBufferPercentage();

        boolean isFullScreen();

        void toggleFullScreen();

        CharSequence getVideoTitle();
    }

    public void setPlayPauseVisible(boolean visible) {
        mPauseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides pause and replay while loading and clears any old percentage text; setSpinnerHide does
     * not bring the pause button back.
     */
    public void setSpinnerShowing() {
        mPauseButton.setVisibility(View.GONE);
        mReplayView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressPercentage.setVisibility(View.VISIBLE);
        mProgressPercentage.setText("");
    }

    public void setSpinnerHide() {
        mProgressBar.setVisibility(View.GONE);
        mProgressPercentage.setVisibility(View.GONE);
    }

    /**
     * Ad duration and position are in milliseconds; setProgress turns their difference into a
     * seconds countdown.
     */
    public interface AdControlClient {
        boolean isPlayingAd();

        int getAdDuration();

        int getAdPosition();
    }

    public void setAdControlClient(AdControlClient adControlClient) {
        this.mAdControlClient = adControlClient;
    }

    /**
     * Only the icon changes; nothing is broadcast.
     */
    public void onLikeChanged(boolean isLiked) {
        if (isLiked) {
            mLikeButton.setImageResource(R.drawable.liked_icon);
        } else {
            mLikeButton.setImageResource(R.drawable.like_icon);
        }
    }

    /**
     * Keeps isDetailsShowing in sync with external state, so the next tap toggles from the given
     * value.
     */
    public void onShowDetailsChanged(boolean isDetailsShowing) {
        this.isDetailsShowing = isDetailsShowing;
        if (isDetailsShowing) {
            mStreamDetails.setImageResource(R.drawable.stream_details_selected);
        } else {
            mStreamDetails.setImageResource(R.drawable.stream_details);
        }
    }

    public void enableSeek(boolean enable) {
        mProgress.setEnabled(enable);
    }

    /**
     * Passing false clears the flag but leaves the current fullscreen icons unchanged.
     */
    public void setLiveSteaming(boolean isLiveStreaming) {
        this.mIsLiveStreaming = isLiveStreaming;
        if (this.mIsLiveStreaming) {
            mFullscreenShrink = R.drawable.fullscreen_shrink_live_stream;
            mFullscreenStretch = R.drawable.fullscreen_stretch_live_stream;
            this.mIsLiveStreaming = true;
        }
    }

    /**
     * VISIBLE shows the top labels; during an ad, like, details and time are hidden; for live,
     * like and details show and time is INVISIBLE, keeping its space. Any other value hides all of
     * these controls.
     */
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mPlayerTopLabels.setVisibility(View.VISIBLE);
            if (mAdControlClient != null && mAdControlClient.isPlayingAd()) {
                mLikeButton.setVisibility(View.GONE);
                mStreamDetails.setVisibility(View.GONE);
                mVideoTime.setVisibility(View.GONE);
            } else {
                if (mIsLiveStreaming) {
                    mLikeButton.setVisibility(View.VISIBLE);
                    mStreamDetails.setVisibility(View.VISIBLE);
                    mVideoTime.setVisibility(View.INVISIBLE);
                } else {
                    mVideoTime.setVisibility(View.VISIBLE);
                }
            }
            // While movie art is visible, the pause and fullscreen buttons are not shown.
            if (mMovieArt.getVisibility() != View.VISIBLE) {
                mPauseButton.setVisibility(View.VISIBLE);
                mFullscreenButton.setVisibility(View.VISIBLE);
            }
        } else {
            mLikeButton.setVisibility(View.GONE);
            mStreamDetails.setVisibility(View.GONE);
            mPauseButton.setVisibility(View.GONE);
            mPlayerTopLabels.setVisibility(View.GONE);
            mVideoTime.setVisibility(View.GONE);
            mFullscreenButton.setVisibility(View.GONE);
        }
    }

    public void setReplayViewListener(View.OnClickListener onClickListener) {
        mReplayView.setOnClickListener(onClickListener);
    }

    public void setReplayViewVisibility(int viewVisibility) {
        mReplayView.setVisibility(viewVisibility);
    }

    public boolean isReplayViewVisible() {
        return mReplayView.getVisibility() == View.VISIBLE;
    }
}
