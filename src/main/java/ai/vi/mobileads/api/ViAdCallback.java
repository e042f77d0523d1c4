package ai.vi.mobileads.api;

/**
 * Receives the events and errors of an ad on the main thread.
 */
public interface ViAdCallback {
    void onAdEvent(ViAdEvent event);

    void onAdError(ViAdError error);
}
