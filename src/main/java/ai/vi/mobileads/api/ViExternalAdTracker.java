package ai.vi.mobileads.api;

/**
 * Third-party tracker told about the ad events of every placement.
 */
public interface ViExternalAdTracker {
    void adStart(String placementId);

    void adComplete(String placementId);

    void adPaused(String placementId);

    void adResumed(String placementId);

    void adSkip(String placementId);

    void adError(String placementId);

    void adClicked(String placementId);

    void adVolumeChanged(String placementId, boolean mute);
}
