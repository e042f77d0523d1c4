/*
 * Carries one event type to callbacks; toEvent builds a new event object from a type constant, so
 * each call gives a fresh instance.
 */
package ai.vi.mobileads.api;

/**
 * Something that happened to an ad.
 */
public class ViAdEvent {
    public final ViAdEventType type;

    public ViAdEvent(ViAdEventType type) {
        this.type = type;
    }

    public enum ViAdEventType {
        AD_LOADED, AD_STARTED, AD_PAUSED, AD_RESUMED, AD_COMPLETED, AD_CLICKED, AD_CLOSE;

        public ViAdEvent toEvent() {
            return new ViAdEvent(this);
        }
    }
}
