/*
 * Handles a logout. It clears the user identity held in GlobalTrackingInfo and sends a GTM
 * "ga_event" under the User category with the Logout action, labelled with the login provider
 * name.
 */
package com.obbelio.androidapp.tracking.events.login;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;
import com.obbelio.androidapp.tracking.state.StateEvent;

import java.util.Map;

public final class LogoutEvent implements GtmEvent, LocalyticsEvent.LocalyticsNativeEvent, StateEvent {
    private final String  loginProviderName;

    public LogoutEvent(String aLoginProviderName) {
        this.loginProviderName = aLoginProviderName;
    }

    @Override
    public void updateState(GlobalTrackingInfo aGlobalTrackingInfo) {
        // Sets the same two values that LoginSucceededEvent.updateState stores back to null, so
        // later events no longer receive the old uid or email from GlobalTrackingInfo.
        aGlobalTrackingInfo.setUserUid(null);
        aGlobalTrackingInfo.setUserEmail(null);
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        // The event label is the provider passed to the constructor, matching how
        // LoginSucceededEvent labels its GTM event. The screen name is read when the map is built.
        return DataLayer.mapOf(
                "eventCategory", GtmEvent.GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEvent.GtmEventAction.Logout.mActionName,
                "eventLabel", loginProviderName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName());
    }
}
