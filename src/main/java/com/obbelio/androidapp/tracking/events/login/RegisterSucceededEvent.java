/*
 * Reports a successful registration to the GTM and Localytics back ends. The GTM map uses the User
 * category with the Register action and the provider name as its label. The Localytics data works
 * out "Yes" or "No" from whether the nickname and email strings are empty. Unlike
 * LoginSucceededEvent, it is not a StateEvent, so registering does not change the user values held
 * in GlobalTrackingInfo.
 */
package com.obbelio.androidapp.tracking.events.login;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class RegisterSucceededEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent {

    private final String userNickname;
    private final String userEmail;
    private final String  loginProviderName;

    public RegisterSucceededEvent(String aUserNickname, String aUserEmail, String aLoginProviderName) {
        this.userNickname = aUserNickname;
        this.userEmail = aUserEmail;
        this.loginProviderName = aLoginProviderName;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        // Same key set as LogoutEvent's GTM map; only the action differs.
        return DataLayer.mapOf(
                "eventCategory", GtmEvent.GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEvent.GtmEventAction.Register.mActionName,
                "eventLabel", loginProviderName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName());
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return LocalyticsEvent.LocalyticsCustomEvent.LocalyticsEventName.Register.mEventName;
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        Map<String, String> localyticsCustomEventMap = new HashMap<>();
        // userNickname and userEmail must not be null because isEmpty is called on both. For
        // example, a nickname of "" reports "No".
        if (!userNickname.isEmpty()) {
            localyticsCustomEventMap.put("Nickname Entered", "Yes");
        } else {
            localyticsCustomEventMap.put("Nickname Entered", "No");
        }
        if (!userEmail.isEmpty()) {
            localyticsCustomEventMap.put("Email Entered", "Yes");
        } else {
            localyticsCustomEventMap.put("Email Entered", "No");
        }
        // No password flag is held, so the value is fixed at "Not set", and Status is always
        // "Success".
        localyticsCustomEventMap.put("Password Entered", "Not set");
        localyticsCustomEventMap.put("Status", "Success");
        localyticsCustomEventMap.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());
        return localyticsCustomEventMap;
    }
}
