/*
 * Describes a successful login and does two jobs. As a StateEvent, it writes the user's email and
 * uid into the shared GlobalTrackingInfo. Other events read those values back later, for example
 * AdStartEvent for its AWS and pixel maps. As a GTM and Localytics event, it reports the login
 * provider, subscriber status and screen. The Localytics data records only whether an email was
 * present and fixes Status to "Success". The name, first name and last name fields are stored but
 * never sent.
 */
package com.obbelio.androidapp.tracking.events.login;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;
import com.obbelio.androidapp.tracking.state.StateEvent;

import java.util.HashMap;
import java.util.Map;

public final class LoginSucceededEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent,LocalyticsEvent.LocalyticsNativeEvent, StateEvent {
    private final String userId;
    private final String userEmail;
    private final String userFirstName;
    private final String userLastName;
    private final boolean isSubscriber;
    private final String  loginProviderName;

    public LoginSucceededEvent(String aUserId, String aUserEmail, String aUserFirstName, String aUserLastName, boolean aIsSubscriber, String aLoginProviderName) {
        this.userId = aUserId;
        this.userEmail = aUserEmail;
        this.userFirstName = aUserFirstName;
        this.userLastName = aUserLastName;
        this.isSubscriber = aIsSubscriber;
        this.loginProviderName = aLoginProviderName;
    }

    /**
     * Copies the email and uid into GlobalTrackingInfo. LogoutEvent.updateState sets both back to
     * null.
     */
    @Override
    public void updateState(GlobalTrackingInfo aGlobalTrackingInfo) {
        aGlobalTrackingInfo.setUserEmail(userEmail);
        aGlobalTrackingInfo.setUserUid(userId);
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        // Same "ga_event" shape as the other GTM events here, plus a "subscriberStatus" entry
        // derived from isSubscriber.
        return DataLayer.mapOf(
                "eventCategory", GtmEvent.GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEvent.GtmEventAction.Login.mActionName,
                "eventLabel", loginProviderName,
                "subscriberStatus", getUserSubscriberStatus(isSubscriber),
                "screenName", aGlobalTrackingInfo.getCurrentScreenName());
    }

    @Override
    public String getLocalyticsCustomEventName() {
        // Uses the same name as LoginFailedEvent, with "Status" set to "Success" to tell them
        // apart.
        return LocalyticsEvent.LocalyticsCustomEvent.LocalyticsEventName.Login.mEventName;
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        Map<String, String> localyticsCustomEventMap = new HashMap<>();
        localyticsCustomEventMap.put("Login Type", loginProviderName);
        // userEmail must not be null because isEmpty is called on it. An empty string reports
        // "No".
        if (!userEmail.isEmpty()) {
            localyticsCustomEventMap.put("Email Entered", "Yes");
        } else {
            localyticsCustomEventMap.put("Email Entered", "No");
        }
        // This event holds no password flag, so the value is the fixed "Not set" rather than "Yes"
        // or "No".
        localyticsCustomEventMap.put("Password Entered", "Not set");
        localyticsCustomEventMap.put("Status", "Success");
        localyticsCustomEventMap.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());
        return localyticsCustomEventMap;
    }

    private String getUserSubscriberStatus(boolean isUserSubscriber) {
        // true gives "Subscriber" and false gives "Non-Subscriber".
        return isUserSubscriber ? "Subscriber" : "Non-Subscriber";
    }

}
