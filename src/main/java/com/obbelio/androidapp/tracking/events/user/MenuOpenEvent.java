/*
 * Reports to GTM that the menu was opened, with the fixed label "Hamburger Menu" and the current
 * screen name read from GlobalTrackingInfo when the map is built. The class holds no state, so
 * every instance yields the same payload for the same screen.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class MenuOpenEvent implements GtmEvent {

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {

        return DataLayer.mapOf(
                "eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.MenuOpened.mActionName,
                "eventLabel", "Hamburger Menu",
                "screenName", aGlobalTrackingInfo.getCurrentScreenName()
        );
    }
}
