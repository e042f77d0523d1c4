/*
 * Reports a jump to the next or previous episode from the player, as one Tag Manager data-layer
 * map in the Video category. A single flag chosen at construction decides which of the two actions
 * is reported, and the list position is stored as an int. The screen name comes from
 * GlobalTrackingInfo when the map is built, and VideoTrackingInfo is not read.
 */
package com.obbelio.androidapp.tracking.events.video;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public final class VideoChangeEpisodeEvent implements GtmEvent{

    private final String contentId;
    private final String contentTitle;
    private final String contentMainGenreId;
    private final String contentType;
    private final String contentAudioLang;
    private final String contentSubtitleLang;
    private final String videoSessionId;
    private final String videoQuality;
    /**
     * True reports the NextEpisode action and false reports PrevEpisode. No third action exists.
     */
    private final boolean isNextEpisode;
    private final int listPosition;


    public VideoChangeEpisodeEvent(String aContentId, String aContentTitle, String aContentMainGenreId, String aContentType,
                                   String aContentAudioLang, String aContentSubtitleLang, String aVideoSessionId,
                                   String aVideoQuality,  boolean aIsNextEpisode, int aListPosition) {

        contentId = aContentId;
        contentTitle = aContentTitle;
        contentMainGenreId = aContentMainGenreId;
        contentType = aContentType;
        contentAudioLang = aContentAudioLang;
        contentSubtitleLang = aContentSubtitleLang;
        videoSessionId = aVideoSessionId;
        videoQuality = aVideoQuality;
        isNextEpisode = aIsNextEpisode;
        listPosition = aListPosition;
    }

    @Override
    public String getGtmEventName() {

        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        // Key and value arguments alternate. listPosition is turned into a string, so 4 is sent as
        // "4". Language codes are passed unchanged and may be null. No eventLabel is set.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.Video.mCategoryName,
                "eventAction", isNextEpisode ? GtmEventAction.NextEpisode.mActionName : GtmEventAction.PrevEpisode.mActionName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", contentMainGenreId,
                "contentType", contentType,
                "Audio Language", contentAudioLang,
                "Subtitle Language", contentSubtitleLang,
                "videoSessionID", videoSessionId,
                "Position", Integer.toString(listPosition),
                "videoQuality", videoQuality);

    }
}
