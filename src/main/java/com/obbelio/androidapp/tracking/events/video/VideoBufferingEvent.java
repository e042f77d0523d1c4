/*
 * Reports a buffering pause during playback, as one Tag Manager data-layer map in the Video
 * category. The content, session, quality and buffering-duration values are fixed in the
 * constructor. Only the screen name is read from GlobalTrackingInfo when the map is built, and
 * VideoTrackingInfo is unused.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class VideoBufferingEvent implements GtmEvent {

    private final String contentId;
    private final String contentTitle;
    private final String contentMainGenreId;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentSubtitleLang;
    private final String videoSessionId;
    private final String videoQuality;
    /**
     * Stored and sent as the caller's string, so its unit and format are set by the caller.
     */
    private final String videoBufferingDuration;


    /**
     * The order here is id, title, genre id, type. The auto-play events take genre id before
     * title. All of these are Strings, so swapping them still compiles and silently mislabels the
     * data.
     */
    public VideoBufferingEvent(String aContentId, String aContentTitle, String aContentMainGenreId, String aContentType,
                               String aContentAudioLang, String aContentSubtitleLang, String aVideoSessionId,
                               String aVideoQuality, String aVideoBufferingDuration) {

        contentId = aContentId;
        contentTitle = aContentTitle;
        contentMainGenreId = aContentMainGenreId;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        videoQuality = aVideoQuality;
        videoBufferingDuration = aVideoBufferingDuration;
    }

    @Override
    public String getGtmEventName() {

        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        // Unlike the auto-play events, the language codes go out exactly as given: no
        // upper-casing, and a null stays null in the map. contentTitle fills both eventLabel and
        // Video Title.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEventAction.VideoBuffering.mActionName,
                "eventLabel", contentTitle,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", contentMainGenreId,
                "contentType", contentType,
                "Audio Language", contentAudioLang,
                "Subtitle Language", contentSubtitleLang,
                "videoSessionID", videoSessionId,
                "videoQuality", videoQuality,
                "Buffering Duration", videoBufferingDuration);
    }
}
