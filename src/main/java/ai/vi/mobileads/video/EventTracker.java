/*
 * Turns playback callbacks from a video ad into tracking: most listener callbacks map to a
 * TrackingEvent, and trackAdEvent acts only on events in the configured trackingEvents list. For
 * each such event it sends the inherited trackEvent, reports an AdEventType to eventSender and
 * starts or stops a polling timer. While the ad plays, a Timer runs ProgressTask every 100 ms on
 * its own thread. The task reads the player position and fires time URLs, percentage URLs and
 * quartile events, removing each entry once sent so it fires at most once per tracker. START and
 * RESUME start the timer; PAUSE, STOP, COMPLETE, SKIP, CLICK and ERROR stop it, and release()
 * clears the view and sender so later reportEvent calls do nothing.
 */
package ai.vi.mobileads.video;

import ai.vi.mobileads.core.AdItem;
import ai.vi.mobileads.core.Playback;
import ai.vi.mobileads.core.TrackingEvent;
import ai.vi.mobileads.core.TrackingSender;
import ai.vi.mobileads.device.ViLog;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class EventTracker extends TrackingSender implements Playback.PlaybackListener {
    private static final String LOG_TAG = EventTracker.class.getSimpleName();
    private Timer timer;
    /**
     * Polling period of ProgressTask; at 100 ms a 30 s ad advances about a third of a percent per
     * tick, so each whole percent gets a tick whose rounded value matches it.
     */
    private final long pollIntervalMs = 100;
    private VideoAdView adView;

    /**
     * Set to null by release(); reportEvent and releaseTracker copy it to a local and null-check
     * it before use.
     */
    private MoatTracker eventSender;
    /**
     * Events enabled for this placement; trackAdEvent ignores any event not in this list.
     */
    private List<TrackingEvent> trackingEvents;

    /**
     * Copies the percentage and time URL maps so ProgressTask can remove sent entries without
     * altering the AdItem's maps; a missing map leaves the field null, and ProgressTask then skips
     * that kind of tracking.
     */
    public EventTracker(String placementId, AdItem.Tracking tracking, VideoAdView adView, Map<String, String> moatParams, List<TrackingEvent> trackingEvents) {
        super(placementId, tracking.trackingEvents);
        this.adView = adView;
        if (tracking.playbackTracking != null && tracking.playbackTracking.percentageTracking != null) {
            this.progressUrls = new HashMap<>(tracking.playbackTracking.percentageTracking);
        }
        if (tracking.playbackTracking != null && tracking.playbackTracking.timeTracking != null) {
            this.timeUrls = new HashMap<>(tracking.playbackTracking.timeTracking);
        }
        eventSender = new MoatTracker(moatParams, new Handler(Looper.getMainLooper()));
        this.trackingEvents = trackingEvents;
    }

    /**
     * Ends the sender's tracking session; it runs after the final event of a run (complete, error,
     * click, skip), so that event is reported first.
     */
    private void releaseTracker() {
        MoatTracker sender = eventSender;
        if (sender != null) {
            sender.stopTracking();
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so each start creates a fresh Timer after
     * stopping any old one; the task runs at once and then every pollIntervalMs.
     */
    private void startTimer() {
        if (timer != null) {
            stopTimer();
        }
        timer = new Timer();
        timer.schedule(new EventTracker.ProgressTask(adView), 0L, pollIntervalMs);
    }

    /**
     * Cancels future runs and purges the queue; the field keeps the dead Timer until startTimer
     * replaces it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Fields are read into locals because ProgressTask calls this from the Timer thread while
     * release() may clear them from another; the report carries the player's current position.
     */
    final void reportEvent(MoatTracker.AdEventType event) {
        VideoAdView view = adView;
        MoatTracker sender = eventSender;
        if (view != null && sender != null) {
            sender.reportEvent(event, view.view.getCurrentPosition());
        }
    }

    /**
     * Terminal events (COMPLETE, ERROR, CLICK, SKIP) also end the sender's session, while PAUSE
     * and STOP only halt polling, so a later RESUME can restart it.
     */
    final void trackAdEvent(TrackingEvent event) {

        if (trackingEvents.contains(event)) {
            switch (event) {

                // An impression also counts as a creative view and hands the player duration and
                // view to eventSender to begin its session.
                case IMPRESSION:
                    trackEvent(TrackingEvent.CREATIVE_VIEW);
                    trackEvent(TrackingEvent.IMPRESSION);
                    eventSender.trackVideoAd(adView.getDuration(), adView.view);
                    break;

                case START:
                    trackEvent(TrackingEvent.START);
                    // Polling starts only here or on RESUME, so quartiles and time URLs are
                    // checked only after one of those events is enabled and received.
                    startTimer();
                    reportEvent(MoatTracker.AdEventType.AD_EVT_START);
                    break;

                case COMPLETE:
                    trackEvent(TrackingEvent.COMPLETE);
                    stopTimer();
                    reportEvent(MoatTracker.AdEventType.AD_EVT_COMPLETE);
                    releaseTracker();
                    break;

                case ERROR:
                    trackEvent(TrackingEvent.ERROR);
                    stopTimer();
                    releaseTracker();
                    break;

                case CLICK:
                    trackEvent(TrackingEvent.CLICK);
                    stopTimer();
                    reportEvent(MoatTracker.AdEventType.AD_EVT_STOPPED);
                    releaseTracker();
                    break;

                case MUTE:
                    trackEvent(TrackingEvent.MUTE);
                    eventSender.setPlayerVolume(0.0);
                    break;

                case UNMUTE:
                    trackEvent(TrackingEvent.UNMUTE);
                    eventSender.setPlayerVolume(1.0);
                    break;

                case SKIP:
                    trackEvent(TrackingEvent.SKIP);
                    stopTimer();
                    reportEvent(MoatTracker.AdEventType.AD_EVT_SKIPPED);
                    releaseTracker();
                    break;

                case PAUSE:
                    trackEvent(TrackingEvent.PAUSE);
                    stopTimer();
                    reportEvent(MoatTracker.AdEventType.AD_EVT_PAUSED);
                    break;

                case RESUME:
                    trackEvent(TrackingEvent.RESUME);
                    startTimer();
                    reportEvent(MoatTracker.AdEventType.AD_EVT_PLAYING);
                    break;

                // STOP sends no tracking event of its own; it only halts polling and reports
                // AD_EVT_STOPPED.
                case STOP:
                    stopTimer();
                    reportEvent(MoatTracker.AdEventType.AD_EVT_STOPPED);
                    break;

                case CREATIVE_VIEW:
                    trackEvent(TrackingEvent.CREATIVE_VIEW);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public final void onPrepared() {
        trackAdEvent(TrackingEvent.IMPRESSION);
    }

    @Override
    public final void onClick() {
        trackAdEvent(TrackingEvent.CLICK);
    }

    @Override
    public final void onPause() {
        trackAdEvent(TrackingEvent.PAUSE);
    }

    @Override
    public final void onResume() {
        trackAdEvent(TrackingEvent.RESUME);
    }

    @Override
    public final void onStart() {
        trackAdEvent(TrackingEvent.START);
    }

    @Override
    public final void onReplay() {
    }

    @Override
    public final void onStopped() {
        trackAdEvent(TrackingEvent.STOP);
    }

    @Override
    public final void onItemFinished() {
        trackAdEvent(TrackingEvent.COMPLETE);
    }

    @Override
    public final void onRetry() {
        trackAdEvent(TrackingEvent.ERROR);
    }

    @Override
    public final void onBuffering() {
        trackAdEvent(TrackingEvent.MUTE);
    }

    @Override
    public final void onProgress() {
        trackAdEvent(TrackingEvent.UNMUTE);
    }

    @Override
    public final void onSkip() {
        trackAdEvent(TrackingEvent.SKIP);
    }

    /**
     * Keyed by whole percent of the duration; ProgressTask removes each entry as it sends it.
     */
    Map<Integer, List<String>> progressUrls;
    /**
     * Keyed by whole seconds elapsed; each entry is removed once sent.
     */
    Map<Integer, List<String>> timeUrls;

    /**
     * Quartile events keyed by percent, checked the same way as progressUrls; entries are removed
     * once reported, so each quartile is reported once per tracker.
     */
    Map<Integer, MoatTracker.AdEventType> progressEvents = new HashMap<Integer, MoatTracker.AdEventType>() {{
        put(25, MoatTracker.AdEventType.AD_EVT_FIRST_QUARTILE);
        put(50, MoatTracker.AdEventType.AD_EVT_MID_POINT);
        put(75, MoatTracker.AdEventType.AD_EVT_THIRD_QUARTILE);
    }};

    private final class ProgressTask extends TimerTask {
        /**
         * Held weakly so a pending Timer does not keep a discarded ad view reachable; if it has
         * been collected, the task does nothing.
         */
        private final WeakReference<VideoAdView> adRef;

        private ProgressTask(VideoAdView adView) {
            this.adRef = new WeakReference<>(adView);
        }

        @Override
        public final void run() {
            VideoAdView ad = adRef.get();
            if (ad != null) {
                // After VideoAdView.release clears the overlay, the task releases this tracker,
                // which stops the timer from inside its own run.
                if (ad.view == null) {
                    release();
                    return;
                }
                EventTracker tracker = EventTracker.this;
                int elapsed = ad.view.getCurrentPosition();
                int duration = ad.getDuration();
                // Nothing is checked until both position and duration are positive, which also
                // keeps the division below away from zero.
                if (duration > 0 && elapsed > 0) {
                    // Integer division truncates: 5230 ms gives second 5, so a time URL fires on
                    // the first tick within that second.
                    int sec = elapsed / 1000;

                    // Time tracking
                    if (timeUrls != null && timeUrls.containsKey(sec)) {
                        tracker.sendUrls(timeUrls.get(sec));
                        timeUrls.remove(sec);
                    }

                    // Progress tracking
                    if (progressUrls != null) {
                        int precision = 1;
                        // The percent is rounded up: 7450 ms of 30000 ms gives 24.83, ceil 25.
                        // With precision 1, the test |key - percent| < 1 holds only on an exact
                        // match, so a key fires only if some tick lands on that rounded percent.
                        int prec = (int) Math.ceil(elapsed * 100f / duration);
                        for (Iterator<Map.Entry<Integer, List<String>>> iterator = progressUrls.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<Integer, List<String>> entry = iterator.next();
                            if (Math.abs(entry.getKey() - prec) < precision) {
                                tracker.sendUrls(entry.getValue());
                                // Removing through the iterator avoids
                                // ConcurrentModificationException and keeps each percentage from
                                // firing twice.
                                iterator.remove();
                            }
                        }
                    }

                    // progress event tracking
                    if (progressEvents != null) {
                        int precision = 1;
                        // Same rounding as above: at 15000 of 30000 ms the percent is 50, and
                        // AD_EVT_MID_POINT is reported.
                        int prec = (int) Math.ceil(elapsed * 100f / duration);
                        for (Iterator<Map.Entry<Integer, MoatTracker.AdEventType>> iterator = progressEvents.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry<Integer, MoatTracker.AdEventType> entry = iterator.next();
                            if (Math.abs(entry.getKey() - prec) < precision) {
                                tracker.reportEvent(entry.getValue());
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops polling and clears the view and sender, after which reportEvent and releaseTracker do
     * nothing; called from VideoAdView.release and from ProgressTask when the overlay is gone.
     */
    public final void release() {
        ViLog.log(Log.INFO, "release()", null, new Object[0]);
        stopTimer();
        adView = null;
        eventSender = null;
    }
}
