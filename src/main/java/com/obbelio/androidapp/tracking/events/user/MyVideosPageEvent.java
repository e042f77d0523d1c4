/*
 * Captures one snapshot of the My Videos page state and turns it into a Localytics custom event.
 * The snapshot holds the sign-in flag, the open tab, whether an unfollow, a history deletion or a
 * watch-later deletion happened, and the user's nickname and email. All values are fixed in the
 * constructor. The data method only reads them, so repeated calls give equal maps, and it uses
 * neither tracking-info argument.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.EventUtilsKt;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public class MyVideosPageEvent implements LocalyticsEvent.LocalyticsCustomEvent {
    private final boolean mAuthorized;
    private final String mTabName;

    private final boolean mUnfollowOccurred;
    private final boolean mClearHistoryOccurred;
    private final boolean mClearWatchLaterOccurred;
    private final String mUserNickname;
    private final String mUserEmail;

    public MyVideosPageEvent(final boolean aAuthorized,
                             final String aTabName,
                             final boolean aUnfollowOccurred,
                             final boolean aClearHistoryOccurred,
                             final boolean aClearWatchLaterOccurred,
                             final String aUserNickname,
                             final String aUserEmail)
    {
        // Every field is final and assigned once here. No argument is checked, so null strings
        // pass straight through into the event data.
        mAuthorized = aAuthorized;
        mTabName = aTabName;
        mUnfollowOccurred = aUnfollowOccurred;
        mClearHistoryOccurred = aClearHistoryOccurred;
        mClearWatchLaterOccurred = aClearWatchLaterOccurred;
        mUserNickname = aUserNickname;
        mUserEmail = aUserEmail;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "My Videos Page";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo,
                                                            VideoTrackingInfo aVideoTrackingInfo) {
        // A fresh map is built per call, so a caller may change it without affecting later calls.
        // Each of the four booleans goes through booleanToBinary, while the three strings go in
        // unchanged, and HashMap keeps a null string as a null value.
        final Map<String, String> result = new HashMap<>();

        result.put("Authorized", EventUtilsKt.booleanToBinary(mAuthorized));
        result.put("Tab", mTabName);
        result.put("Unfollow", EventUtilsKt.booleanToBinary(mUnfollowOccurred));
        result.put("Delete History", EventUtilsKt.booleanToBinary(mClearHistoryOccurred));
        result.put("Delete WL", EventUtilsKt.booleanToBinary(mClearWatchLaterOccurred));
        result.put("User Nickname", mUserNickname);
        result.put("User Email", mUserEmail);

        return result;
    }
}
