/*
 * Reports a tap on a section's See All link to both Google Tag Manager and Localytics from one set
 * of fields: the section name, its zero-based position and whether it had been scrolled sideways.
 * The GTM map uses the section name as its label along with the current screen name. The
 * Localytics map uses the Localytics screen name instead, so the two outputs read different
 * screen-name getters of the same GlobalTrackingInfo.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class SeeAllClickEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent {
    private final String sectionName;
    private final int sectionIndex;
    private final boolean isSectionScrolled;

    public SeeAllClickEvent(final String aSectionName, final int aSectionIndex, final boolean aIsSectionScrolled) {
        sectionName = aSectionName;
        sectionIndex = aSectionIndex;
        isSectionScrolled = aIsSectionScrolled;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        return DataLayer.mapOf("eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.SeeAllClick.mActionName,
                "eventLabel", sectionName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName());
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "See All";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        final Map<String, String> result = new HashMap<>();
        result.put("Section Name", sectionName);
        result.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());
        // sectionIndex is zero-based while the reported row is one-based, so index 0 goes out as
        // "1" and index 3 as "4".
        result.put("Row Number", String.valueOf(sectionIndex + 1));
        // Sent as the words Yes or No rather than through the binary helper.
        result.put("Horizontal Scroll", isSectionScrolled ? "Yes" : "No");

        return result;
    }
}
