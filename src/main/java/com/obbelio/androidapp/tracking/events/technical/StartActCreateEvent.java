/*
 * Reports an app launch to Localytics as a custom event named "App launch", with a single "Source"
 * attribute taken from the constructor.
 */
package com.obbelio.androidapp.tracking.events.technical;

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class StartActCreateEvent implements LocalyticsEvent.LocalyticsCustomEvent {

    /**
     * These three constants are the launch source values offered to callers; the constructor
     * accepts any string and does not check it against them.
     */
    public static final String LAUNCH_SOURCE_DIRECT = "Direct";
    public static final String LAUNCH_SOURCE_PUBLIC_URL = "Public URL";
    public static final String LAUNCH_SOURCE_DEEP_LINK = "Deep Link";

    private final String launchSource;

    public StartActCreateEvent(String aLaunchSource) {

        launchSource = aLaunchSource;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "App launch";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                            final VideoTrackingInfo aVideoTrackingInfo) {

        // A new map is built on each call, so changing a returned map does not affect the next
        // one.
        Map<String, String> values = new HashMap<>();

        values.put("Source", launchSource);

        return values;
    }
}
