/*
 * Bridges ExoPlayer playback events to the IMA ad callbacks. On a move into the ended state, it
 * calls onEnded on every registered callback. On any error, it calls onError on every callback. It
 * reacts only to changes of playback state and ignores size changes.
 */
package com.obbelio.androidapp.ui.player.gmf.ima;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;

import java.util.List;

import timber.log.Timber;

/**
 * This listener watches for playback events and notifies {@link VideoAdPlayer.VideoAdPlayerCallback} when video ended.
 */
public class ImaAdPlayerPlaybackListener implements ExoplayerWrapper.PlaybackListener {

    private final List<VideoAdPlayer.VideoAdPlayerCallback> mVideoAdPlayerCallbacks;
    /**
     * -1 matches none of ExoPlayer's state constants, so the first state reported always counts as
     * a change.
     */
    private int mPreviousState = -1;

    public ImaAdPlayerPlaybackListener(List<VideoAdPlayer.VideoAdPlayerCallback> aVideoAdPlayerCallbacks) {
        // The caller's list itself is kept, so callbacks it adds or removes later are seen here.
        mVideoAdPlayerCallbacks = aVideoAdPlayerCallbacks;
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Repeated reports of the same state, such as a change in playWhenReady alone, are
        // dropped, so onEnded fires once each time playback enters STATE_ENDED.
        if (playbackState != mPreviousState) {
            mPreviousState = playbackState;
            switch (playbackState) {
                case ExoPlayer.STATE_ENDED:
                    for (VideoAdPlayer.VideoAdPlayerCallback listener : mVideoAdPlayerCallbacks) {
                        listener.onEnded();
                    }
                    break;
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors are logged and every callback is told.
        Timber.d("onError: %s", e.getMessage());
        // The remembered state is left unchanged on error.
        for (VideoAdPlayer.VideoAdPlayerCallback listener : mVideoAdPlayerCallbacks) {
            listener.onError();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
    }
}
