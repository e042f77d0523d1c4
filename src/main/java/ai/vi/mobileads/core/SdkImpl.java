/*
 * Public SDK entry point that creates interstitial and video ad controllers and records external
 * trackers, and it refuses to work when built without an AdSdk. Each factory checks its arguments
 * and throws IllegalStateException or IllegalArgumentException rather than returning null. The
 * callback variants create the ad first and then attach the callback to it.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViAdCallback;
import ai.vi.mobileads.api.ViAdPlacement;
import ai.vi.mobileads.api.ViAdView;
import ai.vi.mobileads.api.ViExternalAdTracker;
import ai.vi.mobileads.api.ViInterstitialAd;
import ai.vi.mobileads.api.ViSdk;
import ai.vi.mobileads.api.ViVideoAd;

import java.util.LinkedList;

public final class SdkImpl extends ViSdk {

    private final AdSdk sdk;

    public SdkImpl(AdSdk adSdk) {
        sdk = adSdk;
    }

    @Override
    public final ViInterstitialAd createInterstitialAd(ViAdPlacement placement) {
        if (sdk == null) {
            throw new IllegalStateException("SDK currently not initialized");
        }
        if (placement == null) {
            throw new IllegalArgumentException("Cannot create ViInterstitialAd with null placement");
        }
        return new InterstitialAd(placement);
    }

    @Override
    public final ViInterstitialAd createInterstitialAd(ViAdPlacement placement,
                                                       ViAdCallback callback) {
        // Runs every check of the one-argument form, so a null placement throws before any
        // callback is attached.
        ViInterstitialAd interstitialAd = createInterstitialAd(placement);
        interstitialAd.addCallback(callback);
        return interstitialAd;
    }

    @Override
    public final ViVideoAd createVideoAd(ViAdPlacement placement, ViAdView adView) {
        if (sdk == null) {
            throw new IllegalStateException("SDK currently not initialized");
        }
        if (placement == null) {
            throw new IllegalArgumentException("Cannot create ViVideoAd with null placement");
        }
        if (adView == null) {
            throw new IllegalArgumentException("Cannot create ViVideoAd with null ViAdView");
        }
        return new VideoAdController(placement, adView);
    }

    @Override
    public final ViVideoAd createVideoAd(ViAdPlacement placement,
                                         ViAdView adView,
                                         ViAdCallback callback) {
        // The placement and the view are checked before the callback is added.
        ViVideoAd videoAd = createVideoAd(placement, adView);
        videoAd.addCallback(callback);
        return videoAd;
    }


    @Override
    public final void registerExternalAdapter(ViExternalAdTracker adapter) {
        if (sdk == null) {
            throw new IllegalStateException("SDK currently not initialized");
        }
        // The tracker list is created on the first registration. A null adapter or a repeated
        // registration is added as it is, since a list keeps duplicates.
        if (sdk.trackers == null) {
            sdk.trackers = new LinkedList<>();
        }
        sdk.trackers.add(adapter);
    }
}
