/*
 * Builds one analytics record for adding an item to the watch-later list, in two forms: a Tag
 * Manager data-layer map and a Localytics custom event whose values are all strings. Both forms
 * are filled from the seven values fixed in the constructor, plus a screen name read from
 * GlobalTrackingInfo each time a map is built. Neither method reads the VideoTrackingInfo
 * argument. The instance never changes after construction, so the methods may be called in any
 * order and any number of times.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class WatchLaterAddEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent, LocalyticsEvent.LocalyticsNativeEvent {

    private final String contentId;
    private final String contentTitle;
    /**
     * Decides whether the Localytics data describes an episode: an empty value or the literal "Not
     * Set" means standalone content.
     */
    private final String serieTitle;
    /**
     * Only sent when serieTitle marks an episode. Otherwise the episode keys get "Not Set".
     */
    private final int episodeNumber;
    private final String contentMainGenreId;
    private final String contentMainGenreName;
    private final String contentType;


    public WatchLaterAddEvent(String aContentId, String aContentTitle, String aSerieTitle,  int aEpisodeNumber,
                              String aContentMainGenreId, String aContentMainGenreName, String aContentType) {

        contentId = aContentId;
        contentTitle = aContentTitle;
        serieTitle = aSerieTitle;
        episodeNumber = aEpisodeNumber;
        contentMainGenreId = aContentMainGenreId;
        contentMainGenreName = aContentMainGenreName;
        contentType = aContentType;
    }

    @Override
    public String getGtmEventName() {

        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        // mapOf pairs its arguments as key then value. contentTitle fills both eventLabel and
        // Video Title. The screen name comes from getCurrentScreenName, not the Localytics name
        // used further down.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.AddWatchLater.mActionName,
                "eventLabel", contentTitle,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", contentMainGenreId,
                "contentType", contentType);
    }

    @Override
    public String getLocalyticsCustomEventName() {

        return "Watch Later Add";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        Map<String, String> values = new HashMap<>();
        // The action key always carries the count one, sent as the string "1".
        values.put("Add to Watch Later", Integer.toString(1));
        values.put("Movie ID", contentId);
        // serieTitle must be non-null here because isEmpty is called on it. Example: serieTitle
        // "Show", contentTitle "Pilot" and episodeNumber 3 give Content Title "Show", Episode
        // Title "Pilot" and Episode Number "3". An empty serieTitle gives Content Title "Pilot",
        // and both episode keys get "Not Set".
        if (!serieTitle.isEmpty() && !serieTitle.equals("Not Set")) {
            values.put("Content Title", serieTitle);
            values.put("Episode Title", contentTitle);
            values.put("Episode Number", Integer.toString(episodeNumber));
        } else {
            values.put("Content Title", contentTitle);
            values.put("Episode Title", "Not Set");
            values.put("Episode Number", "Not Set");
        }
        values.put("Genre ID", contentMainGenreId);
        values.put("Genre Name", contentMainGenreName);
        values.put("Content Type", contentType);
        // Read when the map is built, so it reflects the screen at send time, not at construction.
        values.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());

        return values;
    }
}
