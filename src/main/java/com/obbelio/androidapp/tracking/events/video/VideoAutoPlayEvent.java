/*
 * Reports that the player started the next video on its own, as one Tag Manager data-layer map in
 * the Video category. The content values, session id, quality and episode position are all fixed
 * at construction. The current screen name is read from GlobalTrackingInfo when the map is built,
 * and VideoTrackingInfo is not read.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Locale;
import java.util.Map;

public final class VideoAutoPlayEvent implements GtmEvent {

    private final String contentId;
    private final String contentMainGenreId;
    private final String contentTitle;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentSubtitleLang;
    private final String videoSessionId;
    private final String videoQuality;
    /**
     * Kept as a string and sent unchanged under the "Position" key, with no parsing or range
     * check.
     */
    private final String episodePosition;


    public VideoAutoPlayEvent(String aContentId, String aContentMainGenreId, String aContentTitle, String aContentType,
                              String aContentAudioLang, String aContentSubtitleLang, String aVideoSessionId,
                              String aVideoQuality, String aEpisodePosition) {

        contentId = aContentId;
        contentMainGenreId = aContentMainGenreId;
        contentTitle = aContentTitle;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        videoQuality = aVideoQuality;
        episodePosition = aEpisodePosition;
    }

    @Override
    public String getGtmEventName() {

        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        // mapOf reads its arguments as key, value pairs. Audio and subtitle codes are upper-cased
        // with Locale.ROOT, and null ones become "": a null subtitle code and audio "es" give
        // Subtitle Language "" and Audio Language "ES". episodePosition goes last, under
        // "Position".
        return DataLayer.mapOf("eventCategory", GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEventAction.VideoAutoPlay.mActionName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Genre", contentMainGenreId,
                "Video Title", contentTitle,
                "contentType", contentType,
                "Audio Language", (contentAudioLang != null ? contentAudioLang.toUpperCase(Locale.ROOT) : ""),
                "Subtitle Language", (contentSubtitleLang != null ? contentSubtitleLang.toUpperCase(Locale.ROOT) : ""),
                "videoSessionID", videoSessionId,
                "videoQuality", videoQuality,
                "Position", episodePosition);
    }
}
