/*
 * Turns an SDK tracking event into the matching callback on each registered external tracker,
 * passing the placement ID. Trackers are called in list order on the calling thread.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViExternalAdTracker;

import java.util.List;

/**
 * Dispatches Vi ad events to external listeners
 * see {@link ViExternalAdTracker}
 */
public final class ExternalTrackerDispatcher {
    private List<ViExternalAdTracker> trackers;
    private String placementId;

    public ExternalTrackerDispatcher(String placementId, List<ViExternalAdTracker> trackers) {
        // The list is kept by reference, not copied, so trackers added to it later also receive
        // events.
        this.trackers = trackers;
        // A null placement ID is replaced with the string "null", so trackers never receive null.
        this.placementId = placementId != null ? placementId : "null";
    }

    public final void dispatch(TrackingEvent event) {
        // Events without a case here fall to default and reach no tracker; a null event would make
        // the switch throw, which TrackingSender.trackEvent rules out beforehand.
        switch (event) {
            case START:
                for (ViExternalAdTracker tracker : trackers) {
                    tracker.adStart(placementId);
                }
                break;
            case COMPLETE:
                for (ViExternalAdTracker tracker : trackers) {
                    tracker.adComplete(placementId);
                }
                break;
            case PAUSE:
                for (ViExternalAdTracker tracker : trackers) {
                    tracker.adPaused(placementId);
                }
                break;
            case RESUME:
                for (ViExternalAdTracker tracker : trackers) {
                    tracker.adResumed(placementId);
                }
                break;
            case SKIP:
                for (ViExternalAdTracker tracker : trackers) {
                    tracker.adSkip(placementId);
                }
                break;
            case ERROR:
                for (ViExternalAdTracker tracker : trackers) {
                    tracker.adError(placementId);
                }
                break;
            case CLICK:
                for (ViExternalAdTracker tracker : trackers) {
                    tracker.adClicked(placementId);
                }
                break;
            // MUTE passes true and UNMUTE passes false as the second argument of adVolumeChanged.
            case MUTE:
                notifyVolumeChanged(true);
                break;
            case UNMUTE:
                notifyVolumeChanged(false);
                break;
            default:
                break;
        }
    }

    private void notifyVolumeChanged(boolean mute) {
        // Shared by MUTE and UNMUTE; each tracker gets the same placement ID and flag.
        for (ViExternalAdTracker tracker: trackers) {
            tracker.adVolumeChanged(placementId, mute);
        }
    }
}
