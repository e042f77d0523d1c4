/*
 * Reports a tap on a subscription entry point to Google Tag Manager and Localytics, both built
 * around the single landing page type given at construction. The class is also typed as a native
 * Localytics event, besides being a custom one.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class SubscriptionEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent, LocalyticsEvent.LocalyticsNativeEvent {
    private final String landingPageType;

    public SubscriptionEvent(final String aLandingPageType) {
        landingPageType = aLandingPageType;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {

        // The landing page type doubles as the GTM event label, next to the user category, the
        // subscription action and the current screen name.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.Subscription.mActionName,
                "eventLabel", landingPageType,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName());
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Subscription Click";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        // The Localytics side uses the Localytics screen name rather than the GTM one, and ignores
        // the video tracking info.
        final Map<String, String> result = new HashMap<>();
        result.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());
        result.put("Landing Page Type", landingPageType);

        return result;
    }
}
