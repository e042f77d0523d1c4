/*
 * Builds the AWS record for the end of a playback. It shares the "content_play" event type with
 * the pause and resume events, and the "type" entry set to "finish" is what tells them apart.
 * Content and session values come from the constructor. Device, user and app version values are
 * read from the global tracking info at the moment the map is built.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.obbelio.androidapp.tracking.engine.aws.AwsEvent;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class VideoFinishEvent implements AwsEvent {

    private final String contentId;
    private final String contentTitle;
    private final String contentMainGenreId;
    private final String contentMainGenreName;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentSubtitleLang;
    private final String videoSessionId;
    private final String videoQuality;

    public VideoFinishEvent(String aContentId,
                            String aContentTitle,
                            String aContentMainGenreId,
                            String aContentMainGenreName,
                            String aContentType,
                            String aContentAudioLang,
                            String aContentSubtitleLang,
                            String aVideoSessionId,
                            String aVideoQuality) {

        contentId = aContentId;
        contentTitle = aContentTitle;
        contentMainGenreId = aContentMainGenreId;
        contentMainGenreName = aContentMainGenreName;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        videoQuality = aVideoQuality;
    }

    @Override
    public String getAwsEventType() {
        // Same type string as pause and resume; changing it here would separate finish records
        // from the other playback records.
        return "content_play";
    }

    @Override
    public Map<String, Object> getAwsEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo) {
        // The global info is dereferenced for every device line, so it must not be null; from this
        // event's own fields only the content id, content type and session id are sent.
        Map<String, Object> values = new HashMap<>();
        values.put("type", "finish");
        values.put("origin", "android_app");
        values.put("content_id", contentId);
        values.put("content_type", contentType);
        values.put("view_session_id", videoSessionId);
        values.put("device_manufacturer", aGlobalTrackingInfo.getDeviceManufacturer());
        values.put("device_type", aGlobalTrackingInfo.getDeviceType());
        values.put("device_os", aGlobalTrackingInfo.getAndroidVersion());
        values.put("device_model", aGlobalTrackingInfo.getDeviceModel());
        values.put("device_id", aGlobalTrackingInfo.getDeviceID());
        values.put("gigya_uid", aGlobalTrackingInfo.getUserUid());
        values.put("application_version", aGlobalTrackingInfo.getApplicationVersionCode());
        return values;
    }
}
