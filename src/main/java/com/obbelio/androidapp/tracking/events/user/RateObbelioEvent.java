/*
 * Sends a stateless Google Tag Manager event for the rate-the-app action. It holds no fields, and
 * each call builds its data map from the fixed user category and rate action names plus the
 * current screen name read from GlobalTrackingInfo.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class RateObbelioEvent implements GtmEvent {
    public RateObbelioEvent() {}

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        // mapOf takes keys and values as alternating arguments, so each key string is followed
        // directly by its value.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.RateObbelio.mActionName,
                "eventLabel", "",
                "screenName", aGlobalTrackingInfo.getCurrentScreenName());
    }
}
