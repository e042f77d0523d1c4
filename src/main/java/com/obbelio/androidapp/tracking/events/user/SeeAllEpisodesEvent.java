/*
 * Describes a tap on All Episodes for a title and sends it to both Google Tag Manager and
 * Localytics. The source fields identify the title, genre, type and episode where the tap
 * happened, and the selected fields identify the episode picked. The sort type and status describe
 * the list. The GTM map carries only the id, title, genre id and content type, while the
 * Localytics map carries all eleven fields plus the Localytics screen name.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class SeeAllEpisodesEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent {
    private final String sourceContentId;
    private final String sourceContentTitle;
    private final int sourceEpisodeNumber;
    private final String sourceGenreId;
    private final String sourceGenreName;
    private final String sourceContentType;
    private final String sourceAnimeType;
    private final String selectedContentId;
    private final int selectedEpisodeNumber;
    private final String sortedType;
    private final String status;

    public SeeAllEpisodesEvent(final String aSourceContentId, final String aSourceContentTitle, final int aSourceEpisodeNumber,
                               final String aSourceGenreId, final String aSourceGenreName, final String aSourceContentType,
                               final String aSourceAnimeType, final String aSelectedContentId, final int aSelectedEpisodeNumber,
                               final String aSortedType, final String aStatus) {
        // The constructor stores every value without checks, and both maps read these fields
        // later.
        sourceContentId = aSourceContentId;
        sourceContentTitle = aSourceContentTitle;
        sourceEpisodeNumber = aSourceEpisodeNumber;
        sourceGenreId = aSourceGenreId;
        sourceGenreName = aSourceGenreName;
        sourceContentType = aSourceContentType;
        sourceAnimeType = aSourceAnimeType;
        selectedContentId = aSelectedContentId;
        selectedEpisodeNumber = aSelectedEpisodeNumber;
        sortedType = aSortedType;
        status = aStatus;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        // The source title fills both eventLabel and Video Title, and Video Genre gets the genre
        // id, not its name.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.AllEpisodesClick.mActionName,
                "eventLabel", sourceContentTitle,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", sourceContentId,
                "Video Title", sourceContentTitle,
                "Video Genre", sourceGenreId,
                "contentType", sourceContentType);

    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "All Episodes";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {
        // Built fresh on each call. Only the screen name comes from GlobalTrackingInfo, and the
        // video tracking info is ignored.
        final Map<String, String> result = new HashMap<>();
        // Always the text "1", since each event stands for a single click.
        result.put("All Episodes Clicks", Integer.toString(1));
        result.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());
        result.put("Movie ID", sourceContentId);
        result.put("Content Title", sourceContentTitle);
        result.put("Genre ID", sourceGenreId);
        result.put("Genre Name", sourceGenreName);
        result.put("Content Type", sourceContentType);
        result.put("Anime Type", sourceAnimeType);
        result.put("Episode Number", Integer.toString(sourceEpisodeNumber));
        result.put("Selected Movie ID", selectedContentId);
        // Zero means no episode was chosen and becomes "Not Set", while any other value, such as
        // 12, goes out as "12". The source episode number above has no such check and sends 0 as
        // "0".
        result.put("Selected Episode Number", selectedEpisodeNumber != 0 ? Integer.toString(selectedEpisodeNumber) : "Not Set");
        result.put("All Episodes Filter", sortedType);
        result.put("Status", status);

        return result;
    }
}
