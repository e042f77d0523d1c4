/*
 * Plays IMA SDK video ads inside a player fragment, running each ad's media in an ImaAdGmfPlayer
 * layered over the content player. initAdPlayer builds the ad video player, listener, ads loader
 * and ad UI overlay, and startAdPlayer then sends an ad request whose display container ties them
 * together. When ad media is requested, ImaAdPlayerPlaybackCallback creates a second container and
 * the ad player, which pause, resume, stop and the release methods later act on. Both inner
 * classes read the shared mImaAdGmfPlayer field to choose between content time and ad time.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads;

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
import com.obbelio.androidapp.ui.player.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController;
import com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer;
import com.obbelio.androidapp.ui.player.gmf.ima.ImaAdListener;
import com.obbelio.androidapp.ui.player.gmf.ima.ImaAdPlayerPlaybackListener;
import com.obbelio.androidapp.ui.player.gmf.ima.ImaAdVideoPlayer;

import dagger.Lazy;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class NativeImaAdPlayerController implements AdPlayerController {

    private final PlayerFragment mPlayerFragment;
    /**
     * Builds the ad tag URL for each request sent by startAdPlayer.
     */
    private final AdTagUrlParser mImaAdTagUrlParser;

    /**
     * Given to the IMA display container as its player; startAdPlayer sets its playback callback,
     * and its registered SDK callbacks are told of play and end events here.
     */
    private ImaAdVideoPlayer mImaAdVideoPlayer;
    /**
     * Overlay handed to the SDK for ad UI; onRequest re-adds it so it sits above the ad surface.
     */
    private FrameLayout mImaAdUiContainer;
    private AdsLoader mImaAdsLoader;
    protected ImaAdListener mImaAdListener;
    /**
     * Holds the ad player's surface; created per ad in onRequest and removed by destroyAdPlayerUi.
     */
    private FrameLayout mImaAdPlayerUiContainer;

    /**
     * Filled by the injection in the constructor; get() is only called once ad media is requested.
     */
    @Inject
    Lazy<ImaAdGmfPlayer> mImaAdGmfPlayerLazy;
    /**
     * Set in onRequest and cleared by destroyAdPlayerUi and releaseAdPlayer; the progress
     * providers check it to tell ad time from content time.
     */
    private ImaAdGmfPlayer mImaAdGmfPlayer;

    public NativeImaAdPlayerController(PlayerFragment aPlayerFragment, AdTagUrlParser aImaAdTagUrlParser) {

        mPlayerFragment = aPlayerFragment;
        // Runs after mPlayerFragment is set because the graph comes from the fragment, and before
        // any ad request because onRequest reads the injected Lazy.
        mPlayerFragment.getObjectGraph().inject(this);
        mImaAdTagUrlParser = aImaAdTagUrlParser;
    }

    /**
     * Must run before startAdPlayer, which does nothing while the loader, video player or listener
     * is null.
     */
    @Override
    public void initAdPlayer(GmfPlayerController aGmfPlayerController, AdShowController aAdShowController) {

        mImaAdVideoPlayer = new ImaAdVideoPlayer();
        mImaAdListener = new ImaAdListener(this);
        mImaAdListener.registerObserver(new AdPlayerObserverImpl(aGmfPlayerController, aAdShowController));

        final ImaSdkSettings lImaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
        // Caps the number of redirects the SDK follows when resolving an ad tag at 10.
        lImaSdkSettings.setMaxRedirects(10);

        mImaAdsLoader = ImaSdkFactory.getInstance().createAdsLoader(mPlayerFragment.getContext(), lImaSdkSettings);

        mImaAdsLoader.addAdErrorListener(mImaAdListener);
        mImaAdsLoader.addAdsLoadedListener(mImaAdListener);

        mImaAdUiContainer = new FrameLayout(mPlayerFragment.getContext());
        // The overlay is added before its layout params are computed, because they are derived
        // from the parent.
        mPlayerFragment.getUiContainer().addView(mImaAdUiContainer);
        mImaAdUiContainer.setLayoutParams(Util.getLayoutParamsBasedOnParent(mImaAdUiContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called from onStop when an ad ends; mImaAdUiContainer keeps its reference so a later
     * onRequest can add it back.
     */
    @Override
    public void destroyAdPlayerUi() {
        if (null != mImaAdPlayerUiContainer) {
            mPlayerFragment.getUiContainer().removeView(mImaAdPlayerUiContainer);
            mImaAdPlayerUiContainer = null;
        }

        if (null != mImaAdUiContainer) {
            mPlayerFragment.getUiContainer().removeView(mImaAdUiContainer);
        }

        if (mImaAdGmfPlayer != null) {
            mImaAdGmfPlayer.release();
            mImaAdGmfPlayer = null;
        }
    }

    /**
     * Tears down in order the ad player, loader, ads manager, listener and video player;
     * afterwards startAdPlayer and restartAdPlayer do nothing until initAdPlayer runs again.
     */
    @Override
    public void releaseAdPlayer() {

        if (null != mImaAdGmfPlayer) {
            mImaAdGmfPlayer.release();
            mImaAdGmfPlayer = null;
        }

        if (null != mImaAdsLoader) {
            // Tells the loader content has finished before its loaded listener is detached.
            mImaAdsLoader.contentComplete();
            mImaAdsLoader.removeAdsLoadedListener(mImaAdListener);
        }

        if (null != mImaAdListener) {
            if (null != mImaAdListener.getImaAdsManager()) {
                mImaAdListener.getImaAdsManager().destroy();
                mImaAdListener.setImaAdsManager(null);
            }

            mImaAdListener = null;
        }

        if (null != mImaAdVideoPlayer) {
            mImaAdVideoPlayer.setPlaybackCallback(null);
            mImaAdVideoPlayer = null;
        }
    }

    @Override
    public void pauseAdPlayer() {
        if (null != mImaAdGmfPlayer) {
            mImaAdGmfPlayer.pause();
        }
    }

    @Override
    public void resumeAdPlayer() {
        if (null != mImaAdGmfPlayer) {
            mImaAdGmfPlayer.play();
        }
    }

    /**
     * Does nothing unless initAdPlayer has run and releaseAdPlayer has not; a fresh playback
     * callback and progress provider bind this request to the given content controller.
     */
    @Override
    public void startAdPlayer(GmfPlayerController aGmfPlayerController, AdShowController aAdShowController) {
        if (null != mImaAdsLoader && null != mImaAdVideoPlayer && null != mImaAdListener) {

            mImaAdVideoPlayer.setPlaybackCallback(new ImaAdPlayerPlaybackCallback(aGmfPlayerController));

            final AdDisplayContainer lAdDisplayContainer = ImaSdkFactory.getInstance().createAdDisplayContainer();

            lAdDisplayContainer.setPlayer(mImaAdVideoPlayer);
            lAdDisplayContainer.setAdContainer(mImaAdUiContainer);


            final AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
            String adTagUrl = mImaAdTagUrlParser.prepareAdTagUrl(mPlayerFragment, aAdShowController);
            request.setAdTagUrl(adTagUrl);
            request.setContentProgressProvider(new ImaContentProgressProvider(aGmfPlayerController));
            request.setAdDisplayContainer(lAdDisplayContainer);

            // The listener keeps this request; restartAdPlayer takes an AdsRequest and sends it
            // again unchanged.
            mImaAdListener.setLastRequest(request);

            mImaAdsLoader.requestAds(request);
        }
    }

    /**
     * Re-sends a request without building a new display container or tag URL; skipped once the
     * video player is released.
     */
    public void restartAdPlayer(AdsRequest aAdsRequest) {

        if (null != mImaAdsLoader && null != mImaAdVideoPlayer) {
            Timber.d("re-requestAd: " + aAdsRequest.getAdTagUrl());
            mImaAdsLoader.requestAds(aAdsRequest);
        }
    }

    /**
     * Only acts while an ad player exists: it releases it, then fires onEnded on every registered
     * SDK callback.
     */
    @Override
    public void stopAdPlayer() {
        if (null != mImaAdGmfPlayer) {
            mImaAdGmfPlayer.release();

            if (null != mImaAdVideoPlayer) {
                for (VideoAdPlayer.VideoAdPlayerCallback lAdPlayerCallback : mImaAdVideoPlayer.getVideoAdPlayerCallbacks()) {
                    lAdPlayerCallback.onEnded();
                }
            }
        }
    }

    @Override
    public GlobalConfiguration.AdConfig.SDKType getSdkType() {
        return GlobalConfiguration.AdConfig.SDKType.nativeIma;
    }

    @Override
    public boolean canUse() {
        // No configuration or capability check; this controller always reports itself usable.
        return true;
    }

    /**
     * Reports content playback position to the SDK so ads can be scheduled by content time.
     */
    private final class ImaContentProgressProvider implements ContentProgressProvider {

        private final GmfPlayerController mGmfPlayerController;

        public ImaContentProgressProvider(GmfPlayerController aGmfPlayerController) {
            mGmfPlayerController = aGmfPlayerController;
        }

        @Override
        public VideoProgressUpdate getContentProgress() {

            VideoProgressUpdate lVideoProgressUpdate;

            // Not ready while an ad player exists or content duration is not yet positive; for
            // example, content at 5000 of 60000 ms yields (5000, 60000).
            if (mImaAdGmfPlayer == null && mGmfPlayerController.getDurationMillis() > 0) {
                lVideoProgressUpdate = new VideoProgressUpdate(mGmfPlayerController.getPositionMillis(), mGmfPlayerController.getDurationMillis());
            } else {
                lVideoProgressUpdate = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }

            return lVideoProgressUpdate;
        }
    }

    /**
     * Receives ad media requests and start/stop events from ImaAdVideoPlayer and moves playback
     * between the content player and the ad player.
     */
    public class ImaAdPlayerPlaybackCallback implements ImaAdVideoPlayer.ImaAdPlaybackCallback {

        private final GmfPlayerController mGmfPlayerController;

        public ImaAdPlayerPlaybackCallback(GmfPlayerController aGmfPlayerController) {
            mGmfPlayerController = aGmfPlayerController;
        }

        @Override
        public void onRequest(Uri aMediaUri) {

            Timber.d("onRequest");

            // A new container per ad holds the ad surface, sized to match its parent.
            mImaAdPlayerUiContainer = new FrameLayout(mPlayerFragment.getContext());

            mPlayerFragment.getUiContainer().addView(mImaAdPlayerUiContainer);
            mImaAdPlayerUiContainer.setLayoutParams(Util.getLayoutParamsBasedOnParent(mImaAdPlayerUiContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // Re-add the ad UI container so it sits above the ad player surface
            mPlayerFragment.getUiContainer().removeView(mImaAdUiContainer);
            mPlayerFragment.getUiContainer().addView(mImaAdUiContainer);

            // The player is injected from the fragment's graph and given the ad URI as MP4 video
            // before playback.
            mImaAdGmfPlayer = mImaAdGmfPlayerLazy.get();

            if (null != mImaAdGmfPlayer) {
                mPlayerFragment.getObjectGraph().inject(mImaAdGmfPlayer);
                mImaAdGmfPlayer.init(mImaAdPlayerUiContainer, new Video(aMediaUri.toString(), Video.VideoType.MP4));
                // The listener forwards ad playback events to the SDK callbacks; an empty list
                // stands in when the video player has been released.
                mImaAdGmfPlayer.addPlaybackListener(new ImaAdPlayerPlaybackListener(null != mImaAdVideoPlayer ? mImaAdVideoPlayer.getVideoAdPlayerCallbacks() : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>()));

                // The surface is brought forward and play starts before the SDK callbacks are told
                // onPlay.
                mImaAdGmfPlayer.moveSurfaceToForeground();
                mImaAdGmfPlayer.play();

                for (VideoAdPlayer.VideoAdPlayerCallback lVideoAdPlayerCallback : mImaAdVideoPlayer.getVideoAdPlayerCallbacks()) {
                    lVideoAdPlayerCallback.onPlay();
                }
            }
        }

        @Override
        public void onStart() {
            Timber.d("onStart");
            // Content is hidden once the ad starts so only the ad surface shows.
            mGmfPlayerController.hideContentPlayer();
        }

        @Override
        public void onStop() {
            Timber.d("onStop");
            // The ad overlays and player are removed first, then the content player is shown
            // again.
            destroyAdPlayerUi();
            mGmfPlayerController.showContentPlayer();
        }

        /**
         * With an ad player, returns its position and duration, for example (3000, 15000); with
         * neither an ad player nor content duration, not ready; otherwise (0, 0).
         */
        @Override
        public VideoProgressUpdate getVpu() {

            Timber.d("getVpu");

            VideoProgressUpdate lVideoProgressUpdate = new VideoProgressUpdate(0, 0);

            if (mImaAdGmfPlayer == null && mGmfPlayerController.getDurationMillis() == 0) {
                lVideoProgressUpdate = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            } else {
                if (mImaAdGmfPlayer != null) {
                    lVideoProgressUpdate = new VideoProgressUpdate(mImaAdGmfPlayer.getCurrentPosition(), mImaAdGmfPlayer.getDuration());
                }
            }

            return lVideoProgressUpdate;
        }
    }
}
