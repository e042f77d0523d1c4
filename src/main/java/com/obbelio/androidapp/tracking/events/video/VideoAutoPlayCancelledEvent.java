/*
 * Reports that a pending auto-play of the next video was cancelled, as a single Tag Manager
 * data-layer map in the Video category. Every content and session value is fixed in the
 * constructor. Only the screen name is read from GlobalTrackingInfo when the map is built, and
 * VideoTrackingInfo is not used. The map has no eventLabel key.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Locale;
import java.util.Map;

public final class VideoAutoPlayCancelledEvent implements GtmEvent {

    private final String contentId;
    private final String contentMainGenreId;
    private final String contentTitle;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentSubtitleLang;
    private final String videoSessionId;
    private final String videoQuality;

    public VideoAutoPlayCancelledEvent(String aContentId, String aContentMainGenreId, String aContentTitle, String aContentType,
                                 String aContentAudioLang, String aContentSubtitleLang, String aVideoSessionId,
                                 String aVideoQuality) {

        contentId = aContentId;
        contentMainGenreId = aContentMainGenreId;
        contentTitle = aContentTitle;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        videoQuality = aVideoQuality;
    }

    @Override
    public String getGtmEventName() {

        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        // Arguments alternate key and value. Language codes are upper-cased with Locale.ROOT so
        // the device locale cannot change the result: "en" becomes "EN". A null language becomes
        // "" rather than a null map value. The session id and quality are passed as given.
        return DataLayer.mapOf(
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "eventCategory", GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEventAction.VideoAutoPlayCancelled.mActionName,
                "Movie ID", contentId,
                "Video Genre", contentMainGenreId,
                "Video Title", contentTitle,
                "contentType", contentType,
                "Audio Language", (contentAudioLang != null ? contentAudioLang.toUpperCase(Locale.ROOT) : ""),
                "Subtitle Language", (contentSubtitleLang != null ? contentSubtitleLang.toUpperCase(Locale.ROOT) : ""),
                "videoSessionID", videoSessionId,
                "videoQuality", videoQuality);
    }
}
