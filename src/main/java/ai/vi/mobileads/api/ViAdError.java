package ai.vi.mobileads.api;

/**
 * Why an ad could not be loaded or played.
 */
public class ViAdError {
    public final ViAdErrorType type;
    public final String message;

    public ViAdError(ViAdErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    public enum ViAdErrorType {
        AD_LOADING_ERROR, AD_PLAYBACK_ERROR
    }
}
