/*
 * Records a change of sort order on a section for Google Tag Manager and Localytics. The GTM map
 * labels the event with the sorting type and adds the current screen name. The Localytics map
 * reports the section, view type, tab type, whether the list was scrolled vertically, the sorting
 * type, and the extended device type taken from GlobalTrackingInfo.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class SortingEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent {

    private final String sectionName;
    private final String viewType;
    private final String tabType;
    private final boolean isScrolled;
    private final String sortingType;

    public SortingEvent(final String aSectionName, final String aViewType,
                        final String aTabType, final boolean aIsScrolled, final String aSortingType) {
        sectionName = aSectionName;
        viewType = aViewType;
        tabType = aTabType;
        isScrolled = aIsScrolled;
        sortingType = aSortingType;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {
        // The event action used here is the view-type change action, with the sorting type as its
        // label.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.ChangeViewType.mActionName,
                "eventLabel", sortingType,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName());
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Sorting Event";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo,
                                                            VideoTrackingInfo aVideoTrackingInfo) {
        final Map<String, String> result = new HashMap<>();
        result.put("Section Name", sectionName);
        result.put("View Type", viewType);
        // Only the device type comes from GlobalTrackingInfo, and no screen name is added to this
        // map.
        result.put("Device Type", aGlobalTrackingInfo.getExtendedDeviceType());
        result.put("Tab Type", tabType);
        // The scroll flag goes out as the words Yes or No.
        result.put("Vertical Scroll", isScrolled ? "Yes" : "No");
        result.put("Sorting Type ", sortingType);
        return result;
    }
}
