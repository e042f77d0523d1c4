/*
 * Reports a failed registration to Localytics only. The three entered flags become "Yes" or "No"
 * values, and the map adds the given status and the current screen name from GlobalTrackingInfo.
 * The stored error message and the VideoTrackingInfo argument are never read.
 */
package com.obbelio.androidapp.tracking.events.login;

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class RegisterFailedEvent implements LocalyticsEvent.LocalyticsCustomEvent {
    private final boolean isNickEntered;
    private final boolean isEmailEntered;
    private final boolean isPasswordEntered;
    private final String status;
    private final String errorMsg;

    public RegisterFailedEvent(boolean aIsNickEntered, boolean aIsEmailEntered, boolean aIsPasswordEntered, String aStatus, String aErrorMsg) {
        this.isNickEntered = aIsNickEntered;
        this.isEmailEntered = aIsEmailEntered;
        this.isPasswordEntered = aIsPasswordEntered;
        this.status = aStatus;
        this.errorMsg = aErrorMsg;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        // Shares the Register event name with RegisterSucceededEvent, so the "Status" value is
        // what separates failed registrations from successful ones.
        return LocalyticsEvent.LocalyticsCustomEvent.LocalyticsEventName.Register.mEventName;
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        Map<String, String> localyticsCustomEventMap = new HashMap<>();
        // Each of the three flags writes its key on both branches, so the map always has all three
        // "Entered" keys.
        if (isNickEntered) {
            localyticsCustomEventMap.put("Nickname Entered", "Yes");
        } else {
            localyticsCustomEventMap.put("Nickname Entered", "No");
        }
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
        // Status is passed through exactly as the caller gave it, while RegisterSucceededEvent
        // always sends "Success".
        localyticsCustomEventMap.put("Status", status);
        localyticsCustomEventMap.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());
        return localyticsCustomEventMap;
    }
}
