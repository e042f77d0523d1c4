/*
 * Enumerates the tracking event kinds, each paired with a string name.
 */
package ai.vi.mobileads.core;

import java.util.Arrays;
import java.util.List;

public enum TrackingEvent {

    ERROR("error"), IMPRESSION("impression"), CREATIVE_VIEW("creativeView"),
    START("start"), PAUSE("pause"), RESUME("resume"), COMPLETE("complete"),
    SKIP("skip"), MUTE("mute"), UNMUTE("unmute"), CLICK("click"), STOP("stop"),
    FIRST_QUARTILE("firstQuartile"), MIDDLE_POINT("middlePoint"),
    THIRD_QUARTILE("thirdQuartile");

    /**
     * The event's string name; for example, MIDDLE_POINT carries "middlePoint".
     */
    final String type;

    TrackingEvent(String type) {
        this.type = type;
    }

    /**
     * All fifteen constants in declaration order, as a fixed-size list; PlaybackAdPlayer passes it
     * to players unless the run is click-through, in which case only CLICK is passed.
     */
    public static final List<TrackingEvent> ALL_EVENTS = Arrays.asList(
            TrackingEvent.ERROR, TrackingEvent.IMPRESSION, TrackingEvent.CREATIVE_VIEW,
            TrackingEvent.START, TrackingEvent.PAUSE, TrackingEvent.RESUME, TrackingEvent.COMPLETE,
            TrackingEvent.SKIP, TrackingEvent.MUTE, TrackingEvent.UNMUTE, TrackingEvent.CLICK,
            TrackingEvent.STOP, TrackingEvent.FIRST_QUARTILE, TrackingEvent.MIDDLE_POINT,
            TrackingEvent.THIRD_QUARTILE
    );
}
