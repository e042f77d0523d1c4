/*
 * Adapts IMA's VideoAdPlayer calls onto one ImaAdPlaybackCallback that does the actual playback.
 * loadAd parses the media URI and forwards it as a request, playAd and stopAd map to start and
 * stop, and progress is read back from the callback. Pause and resume only log. IMA's own
 * callbacks are kept in a list that the getter exposes, so the playback side can notify them.
 */
package com.obbelio.androidapp.ui.player.gmf.ima;

import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ImaAdVideoPlayer implements VideoAdPlayer {
    private final List<VideoAdPlayerCallback> mVideoAdPlayerCallbacks = new ArrayList<>();

    public List<VideoAdPlayerCallback> getVideoAdPlayerCallbacks() {
        // Returns the field itself, so callers see later additions and removals.
        return mVideoAdPlayerCallbacks;
    }

    private ImaAdPlaybackCallback mPlaybackCallback;

    public void setPlaybackCallback(ImaAdPlaybackCallback mPlaybackCallback) {
        this.mPlaybackCallback = mPlaybackCallback;
    }

    @Override
    public void playAd() {
        Timber.d("playAd");
        // With no playback callback set, play, load and stop requests are dropped.
        if (mPlaybackCallback != null) {
            mPlaybackCallback.onStart();
        }
    }

    @Override
    public void loadAd(String mediaUri) {
        Timber.d("loadAd: %s", mediaUri);
        if (mPlaybackCallback != null) {
            mPlaybackCallback.onRequest(Uri.parse(mediaUri));
        }
    }

    @Override
    public void stopAd() {
        Timber.d("stopAd");
        if (mPlaybackCallback != null) {
            mPlaybackCallback.onStop();
        }
    }

    @Override
    public void pauseAd() {
        Timber.d("pauseAd");
    }

    @Override
    public void resumeAd() {
        Timber.d("resumeAd");
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        mVideoAdPlayerCallbacks.add(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        mVideoAdPlayerCallbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // Without a callback, IMA is told the time is not ready instead of being given a zero
        // position.
        return mPlaybackCallback == null ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : mPlaybackCallback.getVpu();
    }


    public interface ImaAdPlaybackCallback {
        void onRequest(Uri aAdUrl);

        void onStart();

        void onStop();

        VideoProgressUpdate getVpu();
    }
}
