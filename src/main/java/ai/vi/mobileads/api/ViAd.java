package ai.vi.mobileads.api;

/**
 * An ad of one placement: load it, start it, close it, and follow it through callbacks.
 */
public interface ViAd {
    void addCallback(ViAdCallback callback);

    void removeCallback(ViAdCallback callback);

    boolean isLoading();

    boolean isPaused();

    boolean isPlaying();

    boolean isReady();

    void loadAd();

    void startAd();

    void closeAd();
}
