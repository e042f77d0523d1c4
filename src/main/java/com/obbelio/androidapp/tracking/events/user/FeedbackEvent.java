/*
 * Sends user feedback text to GTM as the label of a FeedBack action, together with the current
 * screen name read from GlobalTrackingInfo when the payload is built.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class FeedbackEvent implements GtmEvent {

    private final String feedback;

    public FeedbackEvent(final String aFeedback) {
        feedback = aFeedback;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {
        // The feedback string is placed in the label exactly as given, with no trimming or length
        // limit applied here.
        return DataLayer.mapOf(
                "eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.FeedBack.mActionName,
                "eventLabel", feedback,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName()
        );
    }
}
