/*
 * Bridges ad playback callbacks to two kinds of reporting: the inherited trackEvent and sendUrls
 * methods, and Moat video analytics through a MoatTracker built here. Each PlaybackCallback method
 * becomes one TrackingEvent passed to handleEvent. handleEvent drops events missing from the
 * allowed list and, for the rest, picks the matching report and Moat event. Moat work is queued on
 * that tracker's main-looper handler, so events, volume changes and stopTracking run there in the
 * order they were issued. Impression starts Moat video tracking, and stop, complete, click, error
 * and skip end it.
 */
package ai.vi.mobileads.video;

import ai.vi.mobileads.core.AdItem;
import ai.vi.mobileads.core.Playback.PlaybackCallback;
import ai.vi.mobileads.core.TrackingEvent;
import ai.vi.mobileads.core.TrackingSender;
import ai.vi.mobileads.device.ViLog;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MoatAdTracker extends TrackingSender implements PlaybackCallback {
    static final String LOG_TAG = MoatAdTracker.class.getSimpleName();
    /**
     * Events outside this list are ignored entirely by both kinds of reporting.
     */
    private List<TrackingEvent> allowedEvents;
    /**
     * Player whose duration and web view start Moat tracking on impression.
     */
    VpaidPlayer adInfo;
    /**
     * Maps the percentage keys of the ad's percentage tracking onto the three quartile events: 25,
     * 50 and 75.
     */
    private Map<Integer, TrackingEvent> quartileByPercent = new HashMap<Integer, TrackingEvent>() {
        {
            put(25, TrackingEvent.FIRST_QUARTILE);
            put(50, TrackingEvent.MIDDLE_POINT);
            put(75, TrackingEvent.THIRD_QUARTILE);
        }
    };
    MoatTracker moatTracker;
    /**
     * Quartile URLs filled in the constructor, which the quartile cases send instead of calling
     * trackEvent.
     */
    private Map<TrackingEvent, List<String>> trackingUrls;

    public MoatAdTracker(String placementId, AdItem.Tracking tracking, VpaidPlayer vpaidPlayer, Map<String, String> moatParams, List<TrackingEvent> trackingEvents) {
        super(placementId, tracking.trackingEvents);
        adInfo = vpaidPlayer;
        trackingUrls = new HashMap<>();
        // Percentage URLs are copied only when both playbackTracking and its percentageTracking
        // exist; otherwise the map stays empty. For example, percentageTracking {50: [urlA]}
        // yields MIDDLE_POINT -> [urlA].
        if (!(tracking.playbackTracking == null || tracking.playbackTracking.percentageTracking == null)) {
            for (Integer next : tracking.playbackTracking.percentageTracking.keySet()) {
                trackingUrls.put(quartileByPercent.get(next), tracking.playbackTracking.percentageTracking.get(next));
            }
        }
        // The main-looper handler runs every Moat call on the UI thread, the same thread as the
        // ad's web view.
        moatTracker = new MoatTracker(moatParams, new Handler(Looper.getMainLooper()));
        allowedEvents = trackingEvents;
    }

    private void stopMoatTracking() {
        if (moatTracker != null) {
            moatTracker.stopTracking();
        }
    }

    private void dispatchMoatEvent(final MoatTracker.AdEventType adEventType) {
        // Skipped when the tracker object is not created yet or was already stopped. The check is
        // repeated inside run because a stopTracking posted earlier may clear it first.
        if (moatTracker != null && moatTracker.trackerInstance != null) {
            final MoatTracker tracker = moatTracker;
            tracker.handler.post(new Runnable() {
                public final void run() {
                    try {
                        if (tracker.trackerInstance != null) {
                            // Builds a MoatAdEvent from the event name alone, with no value;
                            // ValueEventTask is the variant that adds one.
                            Class eventClass = MoatTracker.class.getClassLoader().loadClass("com.moat.analytics.mobile.vid.MoatAdEvent");
                            Class eventTypeClass = MoatTracker.class.getClassLoader().loadClass("com.moat.analytics.mobile.vid.MoatAdEventType");
                            Object moatEventType = eventTypeClass.getMethod("fromString", new Class[]{String.class}).invoke(null, new Object[]{adEventType.eventName});
                            Object moatEvent = eventClass.getConstructor(new Class[]{eventTypeClass}).newInstance(new Object[]{moatEventType});
                            tracker.reactiveTrackerClass.getMethod("dispatchEvent", new Class[]{eventClass}).invoke(tracker.trackerInstance, new Object[]{moatEvent});
                        }
                    } catch (Throwable th) {
                        ViLog.logError("MOAT exception", th);
                    }
                }
            });
        }
    }

    final void handleEvent(TrackingEvent event) {
        if (allowedEvents.contains(event)) {
            switch (event) {
                case IMPRESSION:
                    trackEvent(TrackingEvent.IMPRESSION);
                    if (moatTracker != null && adInfo != null) {
                        MoatTracker tracker = moatTracker;
                        VpaidPlayer vpaidPlayer = adInfo;
                        // The duration falls back to the media content's when the player reports
                        // 0. For example, adDuration 0 with a content duration of 30 passes 30.
                        tracker.trackVideoAd(vpaidPlayer.adDuration == 0 ? vpaidPlayer.item.mediaContent.duration : vpaidPlayer.adDuration, adInfo.webView);
                        return;
                    }
                    return;
                case START:
                    trackEvent(TrackingEvent.START);
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_START);
                    return;
                // Quartiles go to sendUrls with the percentage URLs rather than to trackEvent; a
                // quartile with no URLs passes null.
                case FIRST_QUARTILE:
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_FIRST_QUARTILE);
                    sendUrls(trackingUrls.get(TrackingEvent.FIRST_QUARTILE));
                    return;
                case CREATIVE_VIEW:
                    trackEvent(TrackingEvent.CREATIVE_VIEW);
                    return;
                case MIDDLE_POINT:
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_MID_POINT);
                    sendUrls(trackingUrls.get(TrackingEvent.MIDDLE_POINT));
                    return;
                case THIRD_QUARTILE:
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_THIRD_QUARTILE);
                    sendUrls(trackingUrls.get(TrackingEvent.THIRD_QUARTILE));
                    return;
                case PAUSE:
                    trackEvent(TrackingEvent.PAUSE);
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_PAUSED);
                    return;
                case RESUME:
                    trackEvent(TrackingEvent.RESUME);
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_PLAYING);
                    return;
                case STOP:
                    // The stopped event is posted before stopTracking on the same handler, so Moat
                    // receives it before the tracker is cleared.
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_STOPPED);
                    stopMoatTracking();
                    return;
                case COMPLETE:
                    trackEvent(TrackingEvent.COMPLETE);
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_COMPLETE);
                    stopMoatTracking();
                    return;
                case CLICK:
                    trackEvent(TrackingEvent.CLICK);
                    // A click ends Moat tracking with a stopped event, just like STOP.
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_STOPPED);
                    stopMoatTracking();
                    return;
                case ERROR:
                    // An error ends Moat tracking without sending Moat any event.
                    trackEvent(TrackingEvent.ERROR);
                    stopMoatTracking();
                    return;
                case SKIP:
                    trackEvent(TrackingEvent.SKIP);
                    dispatchMoatEvent(MoatTracker.AdEventType.AD_EVT_SKIPPED);
                    stopMoatTracking();
                    return;
                case MUTE:
                    trackEvent(TrackingEvent.MUTE);
                    // Mute and unmute become Moat volumes 0.0 and 1.0.
                    moatTracker.setPlayerVolume(0.0d);
                    return;
                case UNMUTE:
                    trackEvent(TrackingEvent.UNMUTE);
                    moatTracker.setPlayerVolume(1.0d);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onClick() {
        handleEvent(TrackingEvent.CLICK);
    }

    @Override
    public final void onComplete() {
        handleEvent(TrackingEvent.COMPLETE);
    }

    @Override
    public final void onError() {
        handleEvent(TrackingEvent.ERROR);
    }

    @Override
    public final void onImpression() {
        handleEvent(TrackingEvent.IMPRESSION);
    }

    @Override
    public final void onMute() {
        handleEvent(TrackingEvent.MUTE);
    }

    @Override
    public final void onPause() {
        handleEvent(TrackingEvent.PAUSE);
    }

    /**
     * Replay is reported to neither kind of tracking.
     */
    @Override
    public final void onReplay() {
    }

    @Override
    public final void onResume() {
        handleEvent(TrackingEvent.RESUME);
    }

    @Override
    public final void onSkip() {
        handleEvent(TrackingEvent.SKIP);
    }

    @Override
    public final void onStart() {
        handleEvent(TrackingEvent.START);
    }

    @Override
    public final void onStopped() {
        handleEvent(TrackingEvent.STOP);
    }

    @Override
    public final void onUnmute() {
        handleEvent(TrackingEvent.UNMUTE);
    }
}
