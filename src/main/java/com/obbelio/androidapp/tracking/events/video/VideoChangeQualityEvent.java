/*
 * Reports a change of playback quality, as one Tag Manager data-layer map in the Video category.
 * It sends both the old and the new quality together with the content, language, session and
 * position values fixed at construction. The screen name is read from GlobalTrackingInfo at build
 * time, and VideoTrackingInfo is not used.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class VideoChangeQualityEvent implements GtmEvent {

    private final String contentId;
    private final String contentTitle;
    private final String contentMainGenreId;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentSubtitleLang;
    private final String videoSessionId;
    private final String videoQuality;
    private final String videoQualityNew;
    /**
     * Held as a string and sent under "moviePosition", not the "Position" key used by the other
     * video events.
     */
    private final String listPosition;


    public VideoChangeQualityEvent(String aContentId, String aContentTitle, String aContentMainGenreId, String aContentType,
                                   String aContentAudioLang, String aContentSubtitleLang, String aVideoSessionId,
                                   String aVideoQuality,  String aVideoQualityNew, String aListPosition) {

        contentId = aContentId;
        contentTitle = aContentTitle;
        contentMainGenreId = aContentMainGenreId;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        videoQuality = aVideoQuality;
        // The quality after the change. videoQuality keeps the one before it.
        videoQualityNew = aVideoQualityNew;
        listPosition = aListPosition;
    }

    @Override
    public String getGtmEventName() {

        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        // Pairs alternate key and value. The language codes are upper-cased with the default
        // locale, and a null one becomes "". The quality values and the position are sent exactly
        // as given, so "hd" stays lower-case.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEventAction.VideoQualityChange.mActionName,
                "eventLabel", contentTitle,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", contentMainGenreId,
                "contentType", contentType,
                "Audio Language", (contentAudioLang != null ? contentAudioLang.toUpperCase() : ""),
                "Subtitle Language", (contentSubtitleLang != null ? contentSubtitleLang.toUpperCase() : ""),
                "videoSessionID", videoSessionId,
                "moviePosition", listPosition,
                "videoQuality", videoQuality,
                "videoQualityNew", videoQualityNew);
    }
}
