/*
 * Reports a session start with its connection type to GTM and stores that type in
 * GlobalTrackingInfo. Both paths use the same constructor value, and the GTM payload reads nothing
 * from the state objects it receives.
 */
package com.obbelio.androidapp.tracking.events.technical;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;
import com.obbelio.androidapp.tracking.state.StateEvent;

import java.util.Map;

public final class SessionStartEvent implements GtmEvent, LocalyticsEvent.LocalyticsNativeEvent, StateEvent {

    private final String connectionType;

    public SessionStartEvent(final String aConnectionType) {
        connectionType = aConnectionType;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {
        // The connection type goes out under the key "dataType". This payload carries no label and
        // no screen name, unlike the user events.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.Technical.mCategoryName,
                "eventAction", GtmEventAction.SessionStart.mActionName,
                "dataType", connectionType
        );
    }

    @Override
    public void updateState(final GlobalTrackingInfo aGlobalTrackingInfo) {

        aGlobalTrackingInfo.setConnectionType(connectionType);
    }
}
