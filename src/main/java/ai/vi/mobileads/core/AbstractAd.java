/*
 * Base for an ad that fans playback notifications out to a set of PlaybackListener objects and
 * carries the ad's type, item, tracking id and placement id. Each notify or on method walks the
 * current listener set in no fixed order and calls one listener method, which often has a
 * different name from the method that calls it. The start, item-finished and error paths first log
 * the item's media content with the tracking id through EventLogger. Listeners join through
 * setListener and leave through removeListener.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.device.EventLogger;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class AbstractAd implements Playback {

    public final AdType adType;
    public final AdItem item;
    public final String trackingId;
    protected final String placementId;
    /**
     * Listeners are held through a WeakHashMap, so a listener that nothing else references
     * strongly can drop out of the set on its own. Adding the same listener twice keeps a single
     * entry.
     */
    protected final Set<PlaybackListener> listeners =
        Collections.newSetFromMap(new WeakHashMap<PlaybackListener, Boolean>());


    public AbstractAd(String placementId, AdType adType,
                      AdItem item, String trackingId) {
        this.adType = adType;
        this.item = item;
        this.trackingId = trackingId;
        this.placementId = placementId;
    }

    /**
     * Reaches each listener as onBuffering.
     */
    public final void notifyAdShown() {
        for (PlaybackListener listener : listeners) {
            listener.onBuffering();
        }
    }


    /**
     * Reaches each listener as onProgress.
     */
    public final void notifyAdHidden() {
        for (PlaybackListener listener : listeners) {
            listener.onProgress();
        }
    }

    public final void notifyItemFinished() {
        // The media-content end is logged before any listener hears onItemFinished.
        EventLogger.logMediaContentEnd(item.mediaContent, trackingId);
        for (PlaybackListener listener : listeners) {
            listener.onItemFinished();
        }
    }

    @Override
    public synchronized final void setListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    /**
     * Reaches each listener as onPrepared.
     */
    public final void notifyAdImpression() {
        for (PlaybackListener listener : listeners) {
            listener.onPrepared();
        }
    }

    public final void onClick() {
        for (PlaybackListener listener : listeners) {
            listener.onClick();
        }
    }


    /**
     * Logs a media-content error for this item, then tells each listener onRetry.
     */
    public final void onError() {
        EventLogger.logMediaContentError(item.mediaContent, trackingId);
        for (PlaybackListener listener : listeners) {
            listener.onRetry();
        }
    }


    public final void onPause() {
        for (PlaybackListener listener : listeners) {
            listener.onPause();
        }
    }


    public final void onResume() {
        for (PlaybackListener listener : listeners) {
            listener.onResume();
        }
    }


    public final void onStarted() {
        // The start is logged before listeners get onStart, so the log entry comes first even if a
        // listener throws.
        EventLogger.logMediaContentStart(item.mediaContent, trackingId);
        for (PlaybackListener listener : listeners) {
            listener.onStart();
        }
    }

    /**
     * Reaches each listener as onStopped.
     */
    public final void onStop() {
        for (PlaybackListener listener : listeners) {
            listener.onStopped();
        }
    }


    public final void notifyAdSkipped() {
        for (PlaybackListener listener : listeners) {
            listener.onSkip();
        }
    }


    public final void notifyReplay() {
        for (PlaybackListener listener : listeners) {
            listener.onReplay();
        }
    }


}
