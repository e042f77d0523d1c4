/*
 * Receives the ApiClient result for one load and turns it into a LoadCallback outcome, logging
 * load events and benchmarks along the way. Errors become an AD_LOADING_ERROR whose message
 * depends on the error type. On success a mediated ad is passed on at once. A direct ad first has
 * its playback queue downloaded through a CacheManager.Preloader into the cache directory, and it
 * is reported as loaded only when that download succeeds.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViAdError;
import ai.vi.mobileads.api.ViAdPlacement;
import ai.vi.mobileads.device.EventLogger;
import ai.vi.mobileads.download.CacheManager;
import ai.vi.mobileads.download.VideoDownloader;
import ai.vi.mobileads.request.ApiClient;
import ai.vi.mobileads.request.FetchError;

final class AdRequestCallback implements ApiClient.ApiCallback {
    final AdLoader loader;
    final ViAdPlacement placement;
    final AdLoader.LoadCallback callback;
    final CacheManager cacheManager;
    final boolean autoCache;

    AdRequestCallback(AdLoader loader, ViAdPlacement placement,
                       AdLoader.LoadCallback callback, CacheManager cacheManager,
                       boolean autoCache) {
        this.loader = loader;
        this.placement = placement;
        this.callback = callback;
        this.cacheManager = cacheManager;
        this.autoCache = autoCache;
    }

    @Override
    public final void onError(FetchError fetchError,
                              long responseTimeMs) {
        EventLogger.logAdLoadError(loader.adType,
                loader.responseHandler.requestLog, responseTimeMs);
        String message;
        // Only these three types keep the server's message. Example: NO_ADS with a null or empty
        // message reports "NO_ADS", and any other type reports "UNKNOWN_ERROR" whatever its
        // message.
        switch (fetchError.type) {
            case NO_ADS:
            case BAD_PLACEMENT_ID:
            case REQ_VALIDATION_FAILED:
                message = (fetchError.message != null &&
                        !fetchError.message.isEmpty()) ? fetchError.message
                        : fetchError.type.name();
                break;
            default:
                message = "UNKNOWN_ERROR";
                break;
        }
        callback.onAdFailed(new ViAdError(ViAdError.ViAdErrorType.AD_LOADING_ERROR, message));
    }

    @Override
    public final void onSuccess(Object response,
                                long responseTimeMs) {
        // Expects the ApiClient to deliver an Ad. start marks when caching begins, so the CACHE_AD
        // benchmark measures the download time, which is near zero for mediated ads.
        Ad ad = (Ad) response;
        final long start = System.currentTimeMillis();
        EventLogger.logBenchmarks(loader.adType,
                EventLogger.AdAction.LOAD_AD, responseTimeMs, ad.id);
        EventLogger.logAdLoad(loader.adType,
                loader.responseHandler.requestLog, ad.id);
        if (ad.isMediated()) {
            EventLogger.logBenchmarks(loader.adType,
                    EventLogger.AdAction.CACHE_AD,
                    System.currentTimeMillis() - start, ad.id);
            callback.onAdLoaded(ad);
        } else {

            CacheManager cacheManager = this.cacheManager;
            boolean autoCache = this.autoCache;
            // The boolean returned by downloadAll decides success or failure, and autoCache is
            // passed through to the preloader.
            boolean isLoaded = new CacheManager.Preloader(new AdPlaybackQueue(ad), new VideoDownloader(), autoCache, cacheManager.cacheDir).downloadAll();
            // The cached event is logged only when caching was requested and the download
            // succeeded.
            if (autoCache && isLoaded) {
                EventLogger.logAdCached(ad.id);
            }
            if (isLoaded) {
                EventLogger.logBenchmarks(loader.adType,
                        EventLogger.AdAction.CACHE_AD,
                        System.currentTimeMillis() - start, ad.id);
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailed(new ViAdError(ViAdError.ViAdErrorType.AD_LOADING_ERROR,
                        "Ad loading was terminated"));
            }
        }
    }
}
