/*
 * Reports a failed login to the Kibana and Localytics back ends using the values given to the
 * constructor. The Kibana level is always ERROR. The Localytics data turns the two entered flags
 * into "Yes" or "No", then adds the given status and the current Localytics screen name from
 * GlobalTrackingInfo. The VideoTrackingInfo argument is never read.
 */
package com.obbelio.androidapp.tracking.events.login;

import com.obbelio.androidapp.tracking.engine.kibana.KibanaEvent;
import com.obbelio.androidapp.tracking.engine.kibana.KibanaEventStatus;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class LoginFailedEvent implements KibanaEvent, LocalyticsEvent.LocalyticsCustomEvent {
    private final boolean isEmailEntered;
    private final boolean isPasswordEntered;
    private final String  status;
    private final String  errorMsg;

    public LoginFailedEvent(boolean aIsEmailEntered, boolean aIsPasswordEntered, String aStatus, String aErrorMsg) {
        this.isEmailEntered = aIsEmailEntered;
        this.isPasswordEntered = aIsPasswordEntered;
        this.status = aStatus;
        this.errorMsg = aErrorMsg;
    }

    @Override
    public KibanaEventStatus getKibanaEventStatus() {
        return KibanaEventStatus.ERROR;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        // This is the same event name LoginSucceededEvent uses, so failures and successes share
        // one event and are told apart by the "Status" value.
        return LocalyticsEvent.LocalyticsCustomEvent.LocalyticsEventName.Login.mEventName;
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        Map<String, String> localyticsCustomEventMap = new HashMap<>();
        // Each flag writes its key on both branches, so "Email Entered" and "Password Entered" are
        // always present.
        if (isEmailEntered) {
            localyticsCustomEventMap.put("Email Entered", "Yes");
        } else {
            localyticsCustomEventMap.put("Email Entered", "No");
        }
        if (isPasswordEntered) {
            localyticsCustomEventMap.put("Password Entered", "Yes");
        } else {
            localyticsCustomEventMap.put("Password Entered", "No");
        }
        localyticsCustomEventMap.put("Status", status);
        // The screen name comes from GlobalTrackingInfo, so it reflects whatever screen is current
        // when the map is built, not when the event was created.
        localyticsCustomEventMap.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());
        return localyticsCustomEventMap;
    }
}
