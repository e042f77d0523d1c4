/*
 * Reports a content share to Google Tag Manager and Localytics. The Localytics map decides whether
 * the shared item is an episode by looking at the series title. A real series title makes it an
 * episode, with the series as Content Title and the item title as Episode Title. Otherwise the
 * item title becomes Content Title and both episode fields read "Not Set". The GTM map makes no
 * such choice and always sends the item's own title.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class SocialShareEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent {
    private final String contentId;
    private final String contentTitle;
    private final String serieTitle;
    private final int episodeNumber;
    private final String genreId;
    private final String genreName;
    private final String contentType;

    public SocialShareEvent(final String aContentId, final String aContentTitle, final String aSerieTitle,
                            final int aEpisodeNumber, final String aGenreId, final String aGenreName,
                            final String aContentType) {
        contentId = aContentId;
        contentTitle = aContentTitle;
        serieTitle = aSerieTitle;
        episodeNumber = aEpisodeNumber;
        genreId = aGenreId;
        genreName = aGenreName;
        contentType = aContentType;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        return DataLayer.mapOf("eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.Share.mActionName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", genreId,
                "contentType", contentType);
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Social Share";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo,
                                                            VideoTrackingInfo aVideoTrackingInfo) {
        final Map<String, String> result = new HashMap<>();
        // Always the text "1", since each event stands for one share.
        result.put("Social Shares", Integer.toString(1));
        result.put("Movie ID", contentId);
        // serieTitle must be non-null, because isEmpty is called on it. For example, series "Show"
        // with episode 5 gives Content Title "Show", the item title as Episode Title, and Episode
        // Number "5". A series title of "" or "Not Set" treats the item as standalone.
        if (!serieTitle.isEmpty() && !serieTitle.equals("Not Set")) {
            result.put("Content Title", serieTitle);
            result.put("Episode Title", contentTitle);
            result.put("Episode Number", Integer.toString(episodeNumber));
        } else {
            result.put("Content Title", contentTitle);
            result.put("Episode Title", "Not Set");
            result.put("Episode Number", "Not Set");
        }
        // These four keys are written the same way whichever branch ran above.
        result.put("Genre ID", genreId);
        result.put("Genre Name", genreName);
        result.put("Content Type", contentType);
        result.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());

        return result;
    }
}
