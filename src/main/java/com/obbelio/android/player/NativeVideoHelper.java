/*
 * Plays a stream in a VideoView and forwards the media player's prepared, completion, error and
 * buffering callbacks to the IPlayerContainer. createVideoView builds the view hidden, with every
 * listener attached. startPlayback makes it visible, sets the URI, seeks to the stream's resume
 * time and starts playback. If the DRM receiver gets a successful response for the current URL, it
 * restarts playback unless release has already run. Bitrate choice is not offered: no bitrates are
 * reported and setBitrate does nothing.
 */
package com.obbelio.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obbelio.android.Broadcast;
import com.obbelio.android.NetworkUtils;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;
import com.obbelio.android.view.VideoView;

import java.util.Collections;
import java.util.List;

class NativeVideoHelper extends AbstractVideoHelper implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {
    private static final String LOG_TAG = NativeVideoHelper.class.getSimpleName();

    private Stream currentStream;
    private VideoView mVideoView;
    /**
     * Set only by release; it stops a late DRM response from restarting playback.
     */
    private boolean released = false;

    public NativeVideoHelper(IPlayerContainer fragment) {
        super(fragment);
    }

    @Override
    public boolean isIdle() {
        return true;
    }

    @Override
    public void pause() {
        LogWrap.LOGD(LOG_TAG, "pause");
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    @Override
    public boolean isPlayingVideo() {
        return mVideoView != null ? mVideoView.isPlaying() : false;
    }

    @Override
    protected View createVideoView(ViewGroup view, FrameLayout.LayoutParams videoViewLayout) {
        LogWrap.LOGD(LOG_TAG, "=============== createVideoView ==========================");
        mVideoView = new VideoView(view.getContext());
        mVideoView.setLayoutParams(videoViewLayout);
        // Kept hidden until startPlayback makes it visible.
        mVideoView.setVisibility(View.INVISIBLE);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        // Any touch shows the controls and is consumed, so it does not reach the view's own touch
        // handling.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showControls(true);
                return true;
            }
        });
        return mVideoView;
    }

    @Override
    public void release() {
        released = true;

        LogWrap.LOGD(LOG_TAG, "release");

        // The receiver is unregistered before stopping, so no DRM response is handled after
        // release.
        Broadcast.unregister(drmReceiver);
        stop();
    }

    @Override
    protected void stop() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    public void startPlayback(PlaylistItem playlistItem) {
        LogWrap.LOGD(LOG_TAG, "startPlayback " + playlistItem.getMovie().getId() + " " + playlistItem.getStream() + " " + playlistItem.getPlayType());

        currentStream = playlistItem.getStream();
        // Any receiver registration left from a previous stream is dropped before the new one
        // starts.
        Broadcast.unregister(drmReceiver);
        startPlayback();
    }

    private void startPlayback() {
        LogWrap.LOGD(LOG_TAG, "startPlaybackInternal " + currentStream);

        // createVideoView must have run first, since mVideoView is used here without a null check.
        mVideoView.setVisibility(View.VISIBLE);
        try {
            mVideoView.setVideoURI(Uri.parse(currentStream.getVideoURL()));
            mVideoView.requestFocus();
            // Resume time is in milliseconds: 120000 seeks two minutes in before starting, while 0
            // starts from the beginning.
            if (currentStream.getResumeTime() > 0) {
                mVideoView.seekTo((int) currentStream.getResumeTime());
            }
            mVideoView.start();

        } catch (Exception e) {
            // Any exception from parsing the URL or from the view is reported as a generic player
            // error.
            onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    BroadcastReceiver drmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if ("com.obbelio.android.Broadcast.DRM_RESPONCE".equals(intent.getAction())) {
                LogWrap.LOGD(LOG_TAG, "on drm responce");
                // A response is ignored as stale when the current stream has no URL or when its
                // URL differs from the one in the intent.
                if (currentStream.getVideoURL() == null || !currentStream.getVideoURL().equals(intent.getStringExtra("url"))) {
                    LogWrap.LOGD(LOG_TAG, "drm responce too old");
                    return;
                }

                Broadcast.unregister(drmReceiver);

                // A missing isOk extra counts as failure.
                if (intent.getBooleanExtra("isOk", false)) {
                    if (!released) {
                        startPlayback();
                    }
                } else {
                    String error = intent.getStringExtra("message");
                    // A specific message is shown only when the network is up and text was sent;
                    // otherwise the generic DRM_FAILED code is reported.
                    if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(error)) {
                        fragment.onError(intent.getStringExtra("message"), "DRM_FAILED");
                    } else {
                        fragment.onGenericVideoError("DRM_FAILED");
                    }
                }
            }
        }

    };

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        fragment.onGenericVideoError("GENERIC_NATIVE_PLAYER_ERROR");
        // Returning true marks the error as handled by this listener.
        return true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        fragment.onVideoFinished();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        fragment.onVideoPrefetched();
    }

    @Override
    public void start() {
        LogWrap.LOGD(LOG_TAG, "start");
        mVideoView.start();
    }

    @Override
    public void seekTo(int msec) {
        LogWrap.LOGD(LOG_TAG, "seekTo " + msec);
        mVideoView.seekTo(msec);
    }


    @Override
    public int getCurrentBitrate() {
        return 0;
    }

    @Override
    public boolean isAutoBitrate() {
        return false;
    }

    @Override
    public void setBitrate(int bitrate) {
    }

    @Override
    public List<Integer> getBitrates() {
        return Collections.emptyList();
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                fragment.onBufferingStart();
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                fragment.onBufferingEnd();
                break;

        }
        // Only buffering start and end are forwarded; returning false leaves the info not
        // consumed.
        return false;
    }

    @Override
    public int getBufferPercentage() {
        // Requires the view to exist, since there is no null check here, unlike the position
        // getters.
        return mVideoView.getBufferPercentage();
    }

}
