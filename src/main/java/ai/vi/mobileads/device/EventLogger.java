/*
 * Formats ad lifecycle facts into single lines and writes them to the SDK log through ViLog. Every
 * public method goes through log, which picks the level and swallows any throwable, so a failed
 * log write never reaches the caller.
 */
package ai.vi.mobileads.device;

import ai.vi.mobileads.core.AdMediaContent;
import ai.vi.mobileads.core.AdType;
import ai.vi.mobileads.http.JsonPair;

import android.util.Log;

/**
 * The SDK's record of ad loads, playback milestones, timings and errors, written to the SDK log.
 * It is called on error paths before callbacks run, so it never throws.
 */
public final class EventLogger {

    /**
     * Names the step a benchmark time was measured for.
     */
    public enum AdAction {
        LOAD_AD, CACHE_AD
    }

    /**
     * A line with a throwable is an error and any other is info; catching Throwable keeps even an
     * Error from the log call off the caller's path.
     */
    private static void log(String text, Throwable t) {
        try {
            ViLog.log(t == null ? Log.INFO : Log.ERROR, text, t);
        } catch (Throwable ignored) {
        }
    }

    private static String describe(JsonPair pair) {
        // A null pair prints as "null" instead of throwing; otherwise both parts are appended by
        // string concatenation, so a null inventory or adInfo prints as null too.
        return pair == null ? "null" : "request=" + pair.inventory + ", response=" + pair.adInfo;
    }

    public static void logException(Throwable e) {
        log("Exception", e);
    }

    public static void logExceptionWithRequest(JsonPair request, Throwable e) {
        log("Exception for " + describe(request), e);
    }

    public static void logAdLoadError(AdType adType, JsonPair request, long responseTimeMs) {
        // responseTimeMs is logged as given, e.g. 350 gives "time=350ms".
        log("Ad load error: type=" + adType + ", time=" + responseTimeMs + "ms, " + describe(request), null);
    }

    public static void logAdLoad(AdType adType, JsonPair request, String adId) {
        log("Ad loaded: type=" + adType + ", adId=" + adId + ", " + describe(request), null);
    }

    public static void logBenchmarks(AdType adType, AdAction action, long ms, String adId) {
        log("Benchmark: type=" + adType + ", action=" + action + ", time=" + ms + "ms, adId=" + adId, null);
    }

    public static void logAdCached(String adId) {
        log("Ad cached: adId=" + adId, null);
    }

    public static void logAdPlaybackError(String adId) {
        log("Ad playback error: adId=" + adId, null);
    }

    public static void logAdEnd(String adId) {
        log("Ad end: adId=" + adId, null);
    }

    public static void logAdClick(String adId) {
        log("Ad click: adId=" + adId, null);
    }

    public static void adStart(String adId) {
        log("Ad start: adId=" + adId, null);
    }

    public static void adSkip(String adId) {
        log("Ad skip: adId=" + adId, null);
    }

    public static void logMediaContentStart(AdMediaContent mediaContent, String trackingId) {
        // mediaContent is printed through its toString.
        log("Media start: " + mediaContent + ", trackingId=" + trackingId, null);
    }

    public static void logMediaContentEnd(AdMediaContent mediaContent, String trackingId) {
        log("Media end: " + mediaContent + ", trackingId=" + trackingId, null);
    }

    public static void logMediaContentError(AdMediaContent mediaContent, String trackingId) {
        log("Media error: " + mediaContent + ", trackingId=" + trackingId, null);
    }
}
