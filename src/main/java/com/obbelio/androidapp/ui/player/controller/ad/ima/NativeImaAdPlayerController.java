/*
 * Runs IMA ads over the app's own player: initAdPlayer builds the event listener, the ads loader
 * and an overlay container for IMA's UI, and startAdPlayer wires a NativeImaAdVideoPlayer and
 * sends an AdsRequest. When IMA calls loadAd, ImaAdPlayerPlaybackCallback.onRequest adds a second
 * container, takes the injected ImaAdGmfPlayer and plays the ad media in it; stop, destroy and
 * release tear these down again. mImaAdGmfPlayer is the shared state: it is non-null only while ad
 * media exists, and pause, resume and both progress providers branch on it. startAdPlayer does
 * nothing unless initAdPlayer ran first and releaseAdPlayer has not run since.
 */
package com.obbelio.androidapp.ui.player.controller.ad.ima;

import android.net.Uri;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.Util;
import com.obbelio.android.data.api.model.GlobalConfiguration;
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController;
import com.obbelio.androidapp.ui.player.controller.ad.AdShowController;
import com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerObserverImpl;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController;
import com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer;
import com.obbelio.androidapp.ui.player.gmf.ima.ImaAdPlayerPlaybackListener;

import dagger.Lazy;

import java.util.ArrayList;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class NativeImaAdPlayerController implements AdPlayerController
{
    private final PlayerFragment mPlayerFragment;
    /**
     * Receives loader and ads manager callbacks and forwards them to observers; releaseAdPlayer
     * nulls it, so after a release startAdPlayer does nothing until initAdPlayer runs again.
     */
    protected NativeImaAdPlayerListener mImaAdListener;
    /**
     * Given to IMA as the ad container for its own UI; added over the fragment's UI in
     * initAdPlayer and moved to the front in onRequest.
     */
    private FrameLayout mImaAdUiContainer;
    /**
     * Holds the ad's video surface; created anew in each onRequest and removed in
     * destroyAdPlayerUi.
     */
    private FrameLayout mImaAdPlayerUiContainer;
    private AdsLoader mImaAdsLoader;
    private NativeImaAdVideoPlayer mImaAdVideoPlayer;
    /**
     * Filled by the object graph in the constructor; get() is called only in onRequest.
     */
    @Inject Lazy<ImaAdGmfPlayer> mImaAdGmfPlayerLazy;

    /**
     * Set in onRequest and nulled by destroyAdPlayerUi or releaseAdPlayer.
     */
    private ImaAdGmfPlayer mImaAdGmfPlayer;

    private final AdTagUrlParser mImaAdTagUrlParser;


    public NativeImaAdPlayerController(PlayerFragment aPlayerFragment, AdTagUrlParser aImaAdTagUrlParser)
    {
        mPlayerFragment = aPlayerFragment;
        // Injection fills only mImaAdGmfPlayerLazy, so it does not depend on the parser being
        // assigned first.
        mPlayerFragment.getObjectGraph().inject(this);
        mImaAdTagUrlParser = aImaAdTagUrlParser;
    }

    @Override
    public void initAdPlayer(GmfPlayerController aGmfPlayerController, AdShowController aAdShowController)
    {
        Timber.d("initAdPlayer");

        mImaAdVideoPlayer = new NativeImaAdVideoPlayer();

        mImaAdListener = new NativeImaAdPlayerListener(this);
        mImaAdListener.registerObserver(new AdPlayerObserverImpl(aGmfPlayerController, aAdShowController));

        ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
        // Caps how many redirects the SDK follows while resolving an ad response.
        settings.setMaxRedirects(10);

        mImaAdsLoader = ImaSdkFactory.getInstance().createAdsLoader(mPlayerFragment.getContext(), settings);
        // The loader reports errors and the loaded ads manager here; ad events are registered
        // later, in onAdsManagerLoaded.
        mImaAdsLoader.addAdErrorListener(mImaAdListener);
        mImaAdsLoader.addAdsLoadedListener(mImaAdListener);

        mImaAdUiContainer = new FrameLayout(mPlayerFragment.getContext());
        mPlayerFragment.getUiContainer().addView(mImaAdUiContainer);
        // Layout params are set after addView, once the view has a parent to base them on.
        mImaAdUiContainer.setLayoutParams(Util.getLayoutParamsBasedOnParent(mImaAdUiContainer,MATCH_PARENT, MATCH_PARENT));
    }

    @Override
    public void destroyAdPlayerUi()
    {
        Timber.d("destroyAdPlayerUi");
        // Each step is guarded, so calling this again or before any ad exists does nothing harmful
        // to the view tree.
        if(mImaAdPlayerUiContainer != null)
        {
            mPlayerFragment.getUiContainer().removeView(mImaAdPlayerUiContainer);
            mImaAdPlayerUiContainer = null;
        }

        if (mImaAdUiContainer != null)
        {
            mPlayerFragment.getUiContainer().removeView(mImaAdUiContainer);
        }

        if(mImaAdGmfPlayer != null)
        {
            mImaAdGmfPlayer.release();
            mImaAdGmfPlayer = null;
        }
    }

    @Override
    public void releaseAdPlayer()
    {
        Timber.d("releaseAdPlayer");
        // Releases in order: ad media, loader, ads manager, then the playback callback, so later
        // IMA calls on the video player find no callback and do nothing.
        if (mImaAdGmfPlayer != null)
        {
            mImaAdGmfPlayer.release();
            mImaAdGmfPlayer = null;
        }

        if (mImaAdsLoader != null)
        {
            // Tells the loader the content is over before its loaded listener is detached.
            mImaAdsLoader.contentComplete();
            mImaAdsLoader.removeAdsLoadedListener(mImaAdListener);
        }

        if (mImaAdListener != null)
        {
            // The ads manager is destroyed and cleared before the listener reference is dropped.
            if (mImaAdListener.getImaAdsManager() != null)
            {
                mImaAdListener.getImaAdsManager().destroy();
                mImaAdListener.setImaAdsManager(null);
            }
            mImaAdListener = null;
        }

        if(mImaAdVideoPlayer != null)
        {
            mImaAdVideoPlayer.setPlaybackCallback(null);
            mImaAdVideoPlayer = null;
        }

    }

    @Override
    public void pauseAdPlayer()
    {
        Timber.d("pauseAdPlayer");
        // While ad media exists it is only paused; otherwise the ad is still loading or retrying,
        // so a pending failure is reported through interruptRepetitions and the whole ad player is
        // released.
        if(mImaAdGmfPlayer != null)
        {
            mImaAdGmfPlayer.pause();
        }
        else
        {
            if (mImaAdListener != null)
                mImaAdListener.interruptRepetitions();

            releaseAdPlayer();
        }
    }

    @Override
    public void resumeAdPlayer()
    {
        Timber.d("resumeAdPlayer");
        // Nothing to resume until onRequest has created the ad media.
        if(mImaAdGmfPlayer != null)
        {
            mImaAdGmfPlayer.play();
        }
    }

    @Override
    public void startAdPlayer(GmfPlayerController aGmfPlayerController,
                              AdShowController aAdShowController,
                              Function1<? super GlobalConfiguration.AdConfig.SDKType, Unit> aAdStartCallback)
    {
        Timber.d("startAdPlayer");
        // All three exist only between initAdPlayer and releaseAdPlayer; outside that window the
        // request is silently skipped.
        if(mImaAdsLoader != null && mImaAdVideoPlayer != null && mImaAdListener != null)
        {
            // Set on each start, so onRequest, onStart and onStop act on this call's content
            // player controller.
            mImaAdVideoPlayer.setPlaybackCallback(new ImaAdPlayerPlaybackCallback(aGmfPlayerController));

            AdDisplayContainer adDisplayContainer = ImaSdkFactory.getInstance().createAdDisplayContainer();
            adDisplayContainer.setPlayer(mImaAdVideoPlayer);
            adDisplayContainer.setAdContainer(mImaAdUiContainer);

            final AdsRequest adsRequest = ImaSdkFactory.getInstance().createAdsRequest();
            adsRequest.setAdTagUrl(mImaAdTagUrlParser.prepareAdTagUrl(mPlayerFragment, aAdShowController));

            // Content progress lets IMA time its ads against the content position.
            adsRequest.setContentProgressProvider(new ImaContentProgressProvider(aGmfPlayerController));
            adsRequest.setAdDisplayContainer(adDisplayContainer);

            // setLastRequest resets the attempt count to 1 and keeps the request so load errors
            // can re-send it.
            mImaAdListener.setLastRequest(adsRequest);
            mImaAdsLoader.requestAds(adsRequest);
        }
    }

    /**
     * Called by the listener after a LOAD error to re-send the same request; skipped once the
     * loader or video player has been released.
     */
    void restartAdPlayer(AdsRequest aAdsRequest)
    {
        if(mImaAdsLoader != null && mImaAdVideoPlayer != null)
        {
            Timber.d("re-requestAd: " + aAdsRequest.getAdTagUrl());
            mImaAdsLoader.requestAds(aAdsRequest);
        }
    }

    @Override
    public void stopAdPlayer()
    {
        Timber.d("stopAdPlayer");
        // Acts only while ad media exists; after releasing it, every IMA callback is told the ad
        // ended so the SDK treats playback as finished.
        if(mImaAdGmfPlayer != null)
        {
            mImaAdGmfPlayer.release();

            if(mImaAdVideoPlayer != null)
            {
                for (VideoAdPlayer.VideoAdPlayerCallback VideoAdPlayerCallback : mImaAdVideoPlayer.getVideoAdPlayerCallbacks())
                {
                    VideoAdPlayerCallback.onEnded();
                }
            }
        }
    }


    @Override
    public GlobalConfiguration.AdConfig.SDKType getSdkType()
    {
        return GlobalConfiguration.AdConfig.SDKType.nativeIma;
    }

    @Override
    public boolean canUse()
    {
        return true;
    }


    /**
     * Gives content progress only while no ad media exists and the content duration is known; for
     * example 30000 of 600000 ms is passed through, while a duration of 0 or active ad media gives
     * VIDEO_TIME_NOT_READY.
     */
    private final class ImaContentProgressProvider implements ContentProgressProvider
    {
        private final GmfPlayerController mGmfPlayerController;

        ImaContentProgressProvider(final GmfPlayerController aGmfPlayerController)
        {
            mGmfPlayerController = aGmfPlayerController;
        }

        @Override
        public VideoProgressUpdate getContentProgress()
        {
            return mImaAdGmfPlayer == null && mGmfPlayerController.getDurationMillis() > 0 ?
                    new VideoProgressUpdate(mGmfPlayerController.getPositionMillis(), mGmfPlayerController.getDurationMillis()) :
                    VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
    }


    /**
     * Turns the video player's loadAd, playAd and stopAd calls into work on the ad media and on
     * the content player.
     */
    private class ImaAdPlayerPlaybackCallback implements NativeImaAdVideoPlayer.ImaAdPlaybackCallback
    {

        private final GmfPlayerController mGmfPlayerController;

        ImaAdPlayerPlaybackCallback(final GmfPlayerController aGmfPlayerController)
        {
            mGmfPlayerController = aGmfPlayerController;
        }

        @Override
        public void onRequest(Uri aMediaUri)
        {
            Timber.d("onRequest");

            // A new surface container is added for each loaded ad; the removal below then re-adds
            // the IMA UI container above it.
            mImaAdPlayerUiContainer = new FrameLayout(mPlayerFragment.getContext());
            mPlayerFragment.getUiContainer().addView(mImaAdPlayerUiContainer);
            mImaAdPlayerUiContainer.setLayoutParams(Util.getLayoutParamsBasedOnParent(mImaAdPlayerUiContainer,MATCH_PARENT, MATCH_PARENT));

            //bring the view for ads to front to be able to click on ad buttons
            mPlayerFragment.getUiContainer().removeView(mImaAdUiContainer);
            mPlayerFragment.getUiContainer().addView(mImaAdUiContainer);

            // Dagger's Lazy returns the same instance on each get, so every request re-injects and
            // re-inits that one player.
            mImaAdGmfPlayer = mImaAdGmfPlayerLazy.get();

            if(mImaAdGmfPlayer != null)
            {
                mPlayerFragment.getObjectGraph().inject(mImaAdGmfPlayer);
                mImaAdGmfPlayer.init(mImaAdPlayerUiContainer, new Video(aMediaUri.toString(), Video.VideoType.MP4));
                // The playback listener gets IMA's callback list, or an empty list once the video
                // player is gone, so ad playback events reach the SDK.
                mImaAdGmfPlayer.addPlaybackListener(new ImaAdPlayerPlaybackListener(
                        mImaAdVideoPlayer != null ? mImaAdVideoPlayer.getVideoAdPlayerCallbacks() : new ArrayList<>()));

                mImaAdGmfPlayer.moveSurfaceToForeground();
                mImaAdGmfPlayer.play();

                // IMA is told the ad is playing only after play() has been called on the ad media.
                for (VideoAdPlayer.VideoAdPlayerCallback VideoAdPlayerCallback : mImaAdVideoPlayer.getVideoAdPlayerCallbacks())
                {
                    VideoAdPlayerCallback.onPlay();
                }
            }
        }

        @Override
        public void onStart()
        {
            Timber.d("onStart");
            // IMA's playAd hides the content so the ad is shown alone.
            mGmfPlayerController.hideContentPlayer();
        }

        @Override
        public void onStop()
        {
            Timber.d("onStop");
            // The ad UI is torn down before the content player is shown again.
            destroyAdPlayerUi();
            mGmfPlayerController.showContentPlayer();
        }

        @Override
        public VideoProgressUpdate getVpu()
        {
            // Starts at 0/0: no ad media and a content duration of 0 gives not ready, ad media
            // gives its own position and duration, and no ad media with a known content duration
            // keeps 0/0.
            VideoProgressUpdate lVpu = new VideoProgressUpdate(0, 0);
            if (mImaAdGmfPlayer == null && mGmfPlayerController.getDurationMillis() == 0)
            {
                lVpu = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            else if (mImaAdGmfPlayer != null)
            {
                lVpu = new VideoProgressUpdate(mImaAdGmfPlayer.getCurrentPosition(), mImaAdGmfPlayer.getDuration());
            }
            return lVpu;
        }
    }

}
