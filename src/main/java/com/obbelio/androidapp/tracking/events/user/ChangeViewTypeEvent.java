/*
 * Reports a switch of view type within a section to both GTM and Localytics from one constructor
 * call. The GTM payload carries the view type as its label, plus the current screen name from
 * GlobalTrackingInfo. The Localytics attributes add the section name and the extended device type,
 * which only that path sends.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class ChangeViewTypeEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent {

    private final String sectionName;
    private final String viewType;

    public ChangeViewTypeEvent(final String aSectionName,
                               final String aViewType) {

        sectionName = aSectionName;
        viewType = aViewType;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {
        // The section name is left out of this payload; here the screen name from shared state
        // identifies where the change happened.
        return DataLayer.mapOf(
                "eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.ChangeViewType.mActionName,
                "eventLabel", viewType,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName()
        );
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Change View Type";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                            final VideoTrackingInfo aVideoTrackingInfo) {

        // A new map is built on each call with three attributes: the section name, the device type
        // read from shared state, and the view type.
        Map<String, String> values = new HashMap<>();

        values.put("Section Name", sectionName);
        values.put("Device Type", aGlobalTrackingInfo.getExtendedDeviceType());
        values.put("View Type", viewType);

        return values;
    }
}
