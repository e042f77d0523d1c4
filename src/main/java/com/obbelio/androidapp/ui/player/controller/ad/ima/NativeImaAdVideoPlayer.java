/*
 * Stands in as IMA's VideoAdPlayer without playing media itself: loadAd, playAd and stopAd are
 * forwarded to the ImaAdPlaybackCallback set by the controller, and progress queries go through it
 * too. IMA's callbacks are kept in a list that the controller and the ad playback listener read to
 * report play and end events back to the SDK. With no callback set, the forwarding calls do
 * nothing and progress is reported as not ready.
 */
package com.obbelio.androidapp.ui.player.controller.ad.ima;

import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class NativeImaAdVideoPlayer implements VideoAdPlayer
{
    private final List<VideoAdPlayerCallback> mVideoAdPlayerCallbacks = new ArrayList<>();
    private ImaAdPlaybackCallback mPlaybackCallback;

    List<VideoAdPlayerCallback> getVideoAdPlayerCallbacks()
    {
        // Returns the list itself, so callers see later addCallback and removeCallback changes.
        return mVideoAdPlayerCallbacks;
    }

    void setPlaybackCallback(ImaAdPlaybackCallback aPlaybackCallback)
    {
        mPlaybackCallback = aPlaybackCallback;
    }

    @Override
    public void playAd()
    {
        Timber.d("playAd");
        if(mPlaybackCallback != null)
        {
            mPlaybackCallback.onStart();
        }
    }

    @Override
    public void loadAd(String aMediaUri)
    {
        Timber.d("loadAd: %s",aMediaUri);
        if(mPlaybackCallback != null)
        {
            // IMA passes the media location as a string; it is parsed into a Uri for onRequest.
            mPlaybackCallback.onRequest(Uri.parse(aMediaUri));
        }
    }

    @Override
    public void stopAd()
    {
        Timber.d("stopAd");
        if(mPlaybackCallback != null)
        {
            mPlaybackCallback.onStop();
        }
    }

    /**
     * Pause and resume from IMA only log; the controller's pauseAdPlayer and resumeAdPlayer drive
     * the ad media instead.
     */
    @Override
    public void pauseAd()
    {
        Timber.d("pauseAd");
    }

    @Override
    public void resumeAd()
    {
        Timber.d("resumeAd");
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback)
    {
        mVideoAdPlayerCallbacks.add(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback)
    {
        mVideoAdPlayerCallbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress()
    {
        return mPlaybackCallback == null ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : mPlaybackCallback.getVpu();
    }

    /**
     * Implemented by the controller's ImaAdPlayerPlaybackCallback.
     */
    interface ImaAdPlaybackCallback
    {
        void onRequest(Uri aMediaUri);

        void onStart();

        void onStop();

        VideoProgressUpdate getVpu();
    }

}
