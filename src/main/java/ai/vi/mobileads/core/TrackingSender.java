/*
 * Sends tracking pixels for ad events. trackEvent looks up the URL list for the event type and
 * fires one asynchronous GET per URL on a thread pool shared by all senders, ignoring each
 * response. When the SDK has external trackers, the same event is passed to them first.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViExternalAdTracker;
import ai.vi.mobileads.http.HttpRequest;
import ai.vi.mobileads.http.HttpResponse;
import ai.vi.mobileads.http.StringParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends tracking events
 */
public class TrackingSender {
    static final String LOG_TAG = TrackingSender.class.getSimpleName();
    private final Map<String, List<String>> trackingMap;
    private ExternalTrackerDispatcher externalTracker;
    TrackingSender.TrackingListener listener;
    /**
     * Created once when the class loads, with one thread per processor reported at that time.
     */
    private static final ExecutorService SHARED_EXECUTOR =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    /**
     * All senders share one pool, sized to the CPU count.
     */
    private ExecutorService executor = SHARED_EXECUTOR;

    /**
     * Track events with provided tracking map and external trackers
     *
     * @param placementId Ad placement identifier to track
     * @param trackingMap Tracking map
     */
    public TrackingSender(String placementId, Map<String, List<String>> trackingMap) {
        this(trackingMap);
        // Needs AdSdk.init to have run; without external trackers the sender still sends URLs.
        List<ViExternalAdTracker> trackers = AdSdk.getInstance().trackers;
        if (trackers != null) {
            externalTracker = new ExternalTrackerDispatcher(placementId, trackers);
        }
    }

    /**
     * Track events with only provided tracking map
     *
     * @param trackingMap Tracking map
     */
    public TrackingSender(Map<String, List<String>> trackingMap) {
        // A sender always has at least one event type mapped.
        if (trackingMap == null || trackingMap.isEmpty()) {
            throw new IllegalArgumentException("Tracking map can't be null or empty");
        }
        this.trackingMap = trackingMap;
    }

    /**
     * Sends passed urls
     *
     * @param urls Urls list
     */
    public final void sendUrls(List<String> urls) {

        if (urls != null) {
            for (String url : urls) {
                StringParser parser = new StringParser();
                // A null URL throws after the earlier URLs in the list have already been queued.
                if (url == null) {
                    throw new IllegalArgumentException("Url cannot be null");
                }
                final HttpRequest<String> request = new HttpRequest<>(url,
                        HttpRequest.HttpMethod.GET, parser);
                // Each request keeps certificate checks, follows redirects and sets durationMillis
                // to 2000. Both callbacks are empty, so failures are neither retried nor reported.
                request.trustAllSsl = false;
                request.followRedirects = true;
                request.durationMillis = 2000;

                request.executeAsync(executor, new HttpRequest.Callback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }

    public final void trackEvent(TrackingEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("AdEvent can't be null");
        }

        // External trackers are notified before any URL is sent.
        if (externalTracker != null) {
            externalTracker.dispatch(event);
        }

        // Looked up by the event's type string; an event type with no entry gives null, and
        // sendUrls then sends nothing.
        List<String> urls = trackingMap.get(event.type);

        sendUrls(urls);
    }

    /**
     * Callback for tracking events
     */
    public interface TrackingListener {}
}
