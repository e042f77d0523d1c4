/*
 * Carries one measurement of how many seconds a piece of content has played and turns it into
 * payloads for three analytics back ends. Google Tag Manager gets a data-layer event whose label
 * is a coarse duration bucket, AWS gets a record keyed by the view session, and Firebase gets an
 * item bundle. Before delivery, shouldSkip filters per engine, so the same instance can reach some
 * engines and not others. All stored values are final and set only in the constructor.
 */
package com.obbelio.androidapp.tracking.events.video;

import android.os.Bundle;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.aws.AwsEvent;
import com.obbelio.androidapp.tracking.engine.firebase.FirebaseEngine;
import com.obbelio.androidapp.tracking.engine.firebase.FirebaseEvent;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.TrackingSkippableEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class VideoDurationEvent implements AwsEvent, FirebaseEvent, GtmEvent, TrackingSkippableEvent {

    private final String contentId;
    private final String contentTitle;
    private final String contentMainGenreId;
    private final String contentMainGenreName;
    private final String contentType;
    /**
     * Raw elapsed seconds; the GTM label turns it into a bucket, while AWS and Firebase receive
     * the exact number.
     */
    private final long durationInSeconds;
    private final String videoSessionId;

    public VideoDurationEvent(String aContentId,
                              String aContentTitle,
                              String aContentMainGenreId,
                              String aContentMainGenreName,
                              long aDurationInSeconds,
                              String aVideoSessionId,
                              String aContentType) {

        contentId = aContentId;
        contentTitle = aContentTitle;
        contentMainGenreId = aContentMainGenreId;
        contentMainGenreName = aContentMainGenreName;
        durationInSeconds = aDurationInSeconds;
        videoSessionId = aVideoSessionId;
        contentType = aContentType;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        // The label is the bucket name rather than the seconds, so 75 seconds reaches GTM as "1:00
        // Minutes"; the screen name is read from the global info, which must be non-null here.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEventAction.VideoViewDuration.mActionName,
                "eventLabel", getVideoPlayDurationAction(durationInSeconds),
                "screenName", aGlobalTrackingInfo.getCurrentScreenName()
        );
    }

    /**
     * Returns the first bucket, checked from low to high, whose range holds the value: under 30
     * (negatives included) is "Started", 30–59 is "0:30 Seconds", 60–299 is "1:00 Minutes",
     * 300–599 is "5:00 Minutes", and 600–900 is "10:00 Minutes". The last range includes 900
     * itself, so only 901 and above fall through to "> 15:00 Minutes".
     */
    private static String getVideoPlayDurationAction(long timeInSeconds) {

        if (timeInSeconds < 30) {
            return "Started";
        } else if (timeInSeconds >= 30 && timeInSeconds < 60) {
            return "0:30 Seconds";
        } else if (timeInSeconds >= 60 && timeInSeconds < 300) {
            return "1:00 Minutes";
        } else if (timeInSeconds >= 300 && timeInSeconds < 600) {
            return "5:00 Minutes";
        } else if (timeInSeconds >= 600 && timeInSeconds <= 900) {
            return "10:00 Minutes";
        }
        return "> 15:00 Minutes";
    }

    @Override
    public String getAwsEventType() {
        return "content_duration";
    }

    @Override
    public Map<String, Object> getAwsEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo) {
        // Only the exact seconds and the session id are sent; the global info argument is not
        // read, and the long is stored boxed as a Long.
        Map<String, Object> values = new HashMap<>();
        values.put("seconds_played", durationInSeconds);
        values.put("view_session_id", videoSessionId);
        return values;
    }

    @Override
    public String getFirebaseEventName() {
        return "video_duration";
    }

    @Override
    public Bundle getFirebaseEventBundle(GlobalTrackingInfo globalInfo, VideoTrackingInfo videoInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentTitle);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, contentType);
        // Sent as a long under the standard value parameter, matching the field's type.
        bundle.putLong(FirebaseAnalytics.Param.VALUE, durationInSeconds);
        return bundle;
    }

    /**
     * A missing global or video info skips the event for every engine, not only Firebase.
     * isAssignableFrom matches FirebaseEngine and any of its supertypes, so a broader engine class
     * also gets the Firebase rule. Example: a local player at 45 seconds is skipped for Firebase
     * but still goes to AWS and GTM.
     */
    @Override
    public <T extends BaseEngine<?>> boolean shouldSkip(Class<T> clazz, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        // Firebase only receives the 30-second mark of local playback
        return aGlobalTrackingInfo == null
                || aVideoTrackingInfo == null
                || (clazz.isAssignableFrom(FirebaseEngine.class)
                    && !(aGlobalTrackingInfo.getPlayerType().equals("Local")
                        && durationInSeconds == 30));
    }

    @Override
    public String toString() {
        // Text for logging only; genre, type and session id are left out.
        return "VideoDurationEvent{"
                + "contentId='"
                + contentId
                + '\''
                + ", contentTitle='"
                + contentTitle
                + '\''
                + ", durationInSeconds="
                + durationInSeconds
                + '}';
    }
}
