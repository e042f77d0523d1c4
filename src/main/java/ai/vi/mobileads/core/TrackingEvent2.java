package ai.vi.mobileads.core;

import java.util.Arrays;
import java.util.List;

/**
 * Tracking event kinds, each with the string key used in the tracking data.
 */
public enum TrackingEvent2 {

    ERROR("error"), IMPRESSION("impression"), CREATIVE_VIEW("creativeView"),
    START("start"), PAUSE("pause"), RESUME("resume"), COMPLETE("complete"),
    SKIP("skip"), MUTE("mute"), UNMUTE("unmute"), CLICK("click"), STOP("stop"),
    FIRST_QUARTILE("firstQuartile"), MIDDLE_POINT("middlePoint"),
    THIRD_QUARTILE("thirdQuartile");

    final String type;

    TrackingEvent2(String type) {
        this.type = type;
    }

    /**
     * Lists every constant in declaration order. Normal playback uses this list, while
     * click-through playback tracks only CLICK. Arrays.asList returns a fixed-size list.
     */
    public static final List<TrackingEvent2> ALL_EVENTS = Arrays.asList(
            TrackingEvent2.ERROR, TrackingEvent2.IMPRESSION, TrackingEvent2.CREATIVE_VIEW,
            TrackingEvent2.START, TrackingEvent2.PAUSE, TrackingEvent2.RESUME, TrackingEvent2.COMPLETE,
            TrackingEvent2.SKIP, TrackingEvent2.MUTE, TrackingEvent2.UNMUTE, TrackingEvent2.CLICK,
            TrackingEvent2.STOP, TrackingEvent2.FIRST_QUARTILE, TrackingEvent2.MIDDLE_POINT,
            TrackingEvent2.THIRD_QUARTILE
    );
}
