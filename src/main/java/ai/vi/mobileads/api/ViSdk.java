package ai.vi.mobileads.api;

import ai.vi.mobileads.core.AdSdk;
import ai.vi.mobileads.core.SdkImpl;
import ai.vi.mobileads.video.MoatTracker;

import android.app.Application;

/**
 * Entry point of the vi SDK: initialise it once with the application, then create ads from the
 * returned instance.
 */
public abstract class ViSdk {

    /**
     * Initialises the SDK (device, location and user info, session config, cache) and Moat when
     * the Moat SDK is present.
     *
     * @param application Android application
     * @param options     Ad options
     * @return SDK instance that creates ads
     */
    public static ViSdk init(Application application, ViOptions options) {
        AdSdk.init(application, options);
        MoatTracker.startMoat(application);
        return new SdkImpl(AdSdk.getInstance());
    }

    public abstract ViInterstitialAd createInterstitialAd(ViAdPlacement placement);

    public abstract ViInterstitialAd createInterstitialAd(ViAdPlacement placement, ViAdCallback callback);

    public abstract ViVideoAd createVideoAd(ViAdPlacement placement, ViAdView adView);

    public abstract ViVideoAd createVideoAd(ViAdPlacement placement, ViAdView adView, ViAdCallback callback);

    public abstract void registerExternalAdapter(ViExternalAdTracker adapter);
}
