/*
 * Describes the start of playback of one piece of content and turns it into a payload for each
 * tracking back end: an event-data map for AWS, a bundle for Firebase and an INFO status for
 * Kibana. As a VideoStateEvent it also seeds the per-video VideoTrackingInfo and moves the global
 * source screen name on, so updateState changes both shared info objects. shouldSkip keeps the
 * event away from the Firebase engine unless the global player type is local.
 */
package com.obbelio.androidapp.tracking.events.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.aws.AwsEvent;
import com.obbelio.androidapp.tracking.engine.firebase.FirebaseEngine;
import com.obbelio.androidapp.tracking.engine.firebase.FirebaseEvent;
import com.obbelio.androidapp.tracking.engine.kibana.KibanaEvent;
import com.obbelio.androidapp.tracking.engine.kibana.KibanaEventStatus;
import com.obbelio.androidapp.tracking.events.TrackingSkippableEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Immutable; every value is fixed in the constructor, and each payload method builds its output
 * fresh from these fields plus whatever global or video info the caller passes in.
 */
public final class VideoStartEvent implements AwsEvent, FirebaseEvent, KibanaEvent, TrackingSkippableEvent, VideoStateEvent {

    @NonNull
    private final String contentId;
    @NonNull
    private final String contentTitle;
    @NonNull
    private final String contentMainGenreId;
    @NonNull
    private final String contentMainGenreName;
    @NonNull
    private final String contentType;
    @NonNull
    private final String contentAudioLang;
    @NonNull
    private final String contentSubtitleLang;
    @NonNull
    private final String videoSessionId;
    @NonNull
    private final String videoQuality;
    /**
     * Copied into the video tracking state by updateState; it is not sent in the AWS map or the
     * Firebase bundle.
     */
    private final int videoDuration;
    /**
     * Reported only through the Firebase bundle, under the plain key "value".
     */
    private final int startPosition;
    @Nullable
    private final String seriesTitle;
    @Nullable
    private final String animeType;

    public VideoStartEvent(@NonNull final String aContentId,
                           @NonNull final String aContentTitle,
                           @NonNull final String aContentMainGenreId,
                           @NonNull final String aContentMainGenreName,
                           @NonNull final String aContentType,
                           @NonNull final String aContentAudioLang,
                           @NonNull final String aContentSubtitleLang,
                           @NonNull final String aVideoSessionId,
                           @NonNull final String aVideoQuality,
                           final int aVideoDuration,
                           final int aStartPosition,
                           @Nullable final String aSeriesTitle,
                           @Nullable final String aAnimeType) {
        contentId = aContentId;
        contentTitle = aContentTitle;
        contentMainGenreId = aContentMainGenreId;
        contentMainGenreName = aContentMainGenreName;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        videoQuality = aVideoQuality;
        videoDuration = aVideoDuration;
        startPosition = aStartPosition;
        seriesTitle = aSeriesTitle;
        animeType = aAnimeType;
    }

    @Nullable
    @Override
    public String getAwsEventType() {
        return "content_play";
    }

    @Nullable
    @Override
    public Map<String, Object> getAwsEventDataMap(@NonNull final GlobalTrackingInfo aGlobalTrackingInfo) {
        // A new map is built on every call, so a caller may change it without touching later
        // results.
        final Map<String, Object> aEventDataMap = new HashMap<>();

        // The keys "type" and "origin" are constants, so every start event carries type start and
        // origin android_app whatever content is played.
        aEventDataMap.put("type", "start");
        aEventDataMap.put("origin", "android_app");
        aEventDataMap.put("content_id", contentId);
        aEventDataMap.put("content_type", contentType);
        aEventDataMap.put("view_session_id", videoSessionId);
        aEventDataMap.put("device_manufacturer", aGlobalTrackingInfo.getDeviceManufacturer());
        aEventDataMap.put("device_type", aGlobalTrackingInfo.getDeviceType());
        aEventDataMap.put("device_os", aGlobalTrackingInfo.getAndroidVersion());
        aEventDataMap.put("device_model", aGlobalTrackingInfo.getDeviceModel());
        aEventDataMap.put("device_id", aGlobalTrackingInfo.getDeviceID());
        // getUserUid is nullable, so before a user id is set this entry holds a null value;
        // HashMap accepts null values.
        aEventDataMap.put("gigya_uid", aGlobalTrackingInfo.getUserUid());
        aEventDataMap.put("application_version", aGlobalTrackingInfo.getApplicationVersionCode());

        return aEventDataMap;
    }

    @NonNull
    @Override
    public String getContentId() {
        return contentId;
    }

    /**
     * Runs after VideoStateTracker has already cleared or reused the info for this content id; it
     * overwrites the content id, duration, error flag and the three screen names on top of that.
     */
    @Override
    public void updateState(@NonNull final GlobalTrackingInfo aGlobalTrackingInfo, @NonNull final VideoTrackingInfo aVideoStateEventInfo) {
        aVideoStateEventInfo.setContentId(contentId);
        aVideoStateEventInfo.setVideoDuration(videoDuration);
        // A new start resets the error flag to "No", even when the info object is reused for the
        // same content id.
        aVideoStateEventInfo.setWithErrors("No");
        aVideoStateEventInfo.setCurrentScreenName(aGlobalTrackingInfo.getCurrentScreenName());
        aVideoStateEventInfo.setLocalyticsScreenName(aGlobalTrackingInfo.getLocalyticsScreenName());
        // This must read the global source screen name before the next line replaces it; swapping
        // the two steps would record "Another Video" as this video's own source.
        aVideoStateEventInfo.setSourceScreenName(aGlobalTrackingInfo.getSourceScreenName());
        // Any video started after this one without a screen change in between sees "Another Video"
        // as its source screen.
        aGlobalTrackingInfo.setSourceScreenName("Another Video");
    }

    @NonNull
    @Override
    public KibanaEventStatus getKibanaEventStatus() {
        return KibanaEventStatus.INFO;
    }

    @Nullable
    @Override
    public String getFirebaseEventName() {
        return "video_start";
    }

    @Nullable
    @Override
    public Bundle getFirebaseEventBundle(@NonNull GlobalTrackingInfo globalInfo, @NonNull VideoTrackingInfo videoInfo) {
        // The bundle uses the standard Firebase item id, name and category params, so content type
        // is what fills the category.
        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentTitle);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, contentType);
        // The video info argument is ignored; the bundle depends only on this event's own fields.
        bundle.putInt("value", startPosition);

        return bundle;
    }

    @Override
    public <T extends BaseEngine<?>> boolean shouldSkip(@NonNull Class<T> clazz, GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        // isAssignableFrom is true when clazz is FirebaseEngine or one of its supertypes, so
        // asking with FirebaseEngine.class, or a type it extends such as BaseEngine, can skip,
        // while any engine class that is not a supertype of FirebaseEngine never skips. Example:
        // FirebaseEngine with player type "Chromecast" skips; with "Local" it sends; with null
        // global info, or a null player type, it skips, because "Local".equals(null) is false.
        return clazz.isAssignableFrom(FirebaseEngine.class)
                && (
                        aGlobalTrackingInfo == null
                                || !GlobalTrackingInfo.TrackingPlayerType.LOCAL.equals(aGlobalTrackingInfo.getPlayerType())

                );
    }

    @Override
    public String toString() {
        // Shows only the content id and title, which keeps log lines short.
        return "VideoStartEvent{" +
                "contentId='" + contentId + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                '}';
    }
}
