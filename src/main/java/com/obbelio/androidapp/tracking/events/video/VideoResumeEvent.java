/*
 * Describes a user resuming playback after a pause. As an AWS event it produces a "content_play"
 * record with "type" set to "resume". The record uses this event's content and session ids plus
 * device, user and app version values read from the global info. As a video state event it adds
 * one to the resume counter that VideoPlayEvent reports as "Video Resumes", so only resumes
 * applied before that summary is built are counted there.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.obbelio.androidapp.tracking.engine.aws.AwsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class VideoResumeEvent implements AwsEvent, VideoStateEvent {

    private final String contentId;
    private final String contentTitle;
    private final String contentMainGenreId;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentSubtitleLang;
    private final String videoSessionId;
    private final String videoQuality;

    public VideoResumeEvent(String aContentId,
                            String aContentTitle,
                            String aContentMainGenreId,
                            String aContentType,
                            String aContentAudioLang,
                            String aContentSubtitleLang,
                            String aVideoSessionId,
                            String aVideoQuality) {

        contentId = aContentId;
        contentTitle = aContentTitle;
        contentMainGenreId = aContentMainGenreId;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        videoQuality = aVideoQuality;
    }

    @Override
    public String getAwsEventType() {
        // Shared with pause and finish; the "type" entry in the map is what separates the three.
        return "content_play";
    }

    @Override
    public Map<String, Object> getAwsEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo) {
        // Every device line dereferences the global info, so a null argument fails here.
        Map<String, Object> values = new HashMap<>();
        values.put("type", "resume");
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

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public void updateState(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoStateEventInfo) {
        // One more resume per processed event; the pause count is left untouched, so pauses and
        // resumes are counted separately.
        aVideoStateEventInfo.setVideoResumes(aVideoStateEventInfo.getVideoResumes() + 1);
    }
}
