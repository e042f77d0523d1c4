/*
 * Records the opening of a title's synopsis for Google Tag Manager and Localytics, with all six
 * values fixed in the constructor. The GTM map sends the title as both label and Video Title,
 * along with the id, genre id, content type and current screen name. The Localytics map adds the
 * genre name, the anime type and a constant click count, and reads no tracking info at all.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class SynopsisEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent {
    private final String contentId;
    private final String contentTitle;
    private final String genreId;
    private final String genreName;
    private final String contentType;
    private final String animeType;

    public SynopsisEvent(final String aContentId, final String aContentTitle, final String aGenreId, final String aGenreName,
                         final String aContentType, final String aAnimeType){
        // No argument is checked here, so whatever is passed reaches both maps unchanged.
        contentId = aContentId;
        contentTitle = aContentTitle;
        genreId = aGenreId;
        genreName = aGenreName;
        contentType = aContentType;
        animeType = aAnimeType;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        // Video Genre carries the genre id, while the genre name is only sent to Localytics.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.SynopsisClick.mActionName,
                "eventLabel", contentTitle,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", genreId,
                "contentType", contentType);
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Synopsis";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo,
                                                            VideoTrackingInfo aVideoTrackingInfo) {
        // A new map is built on every call, and both tracking-info arguments go unused.
        final Map<String, String> result = new HashMap<>();
        // Always the text "1", since each event stands for one synopsis click, and like every
        // value in this map it is sent as a string.
        result.put("Synopsis Clicks", Integer.toString(1));
        result.put("Movie ID", contentId);
        result.put("Content Title", contentTitle);
        result.put("Content Type", contentType);
        result.put("Genre ID", genreId);
        result.put("Genre Name", genreName);
        result.put("Anime Type", animeType);

        return result;
    }
}
