/*
 * Builds one analytics record for removing an item from the watch-later list, as a Tag Manager
 * data-layer map and as a Localytics custom event of string values. It matches the add event field
 * for field; only the action, the event name and the counter key differ. All content values are
 * fixed at construction. The screen name is fetched from GlobalTrackingInfo on each call, and
 * VideoTrackingInfo is ignored, so repeated calls can differ only in that screen name.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class WatchLaterRemoveEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent, LocalyticsEvent.LocalyticsNativeEvent {

    private final String contentId;
    private final String contentTitle;
    /**
     * An empty value or "Not Set" means the item is not an episode. Any other value becomes the
     * reported content title.
     */
    private final String serieTitle;
    private final int episodeNumber;
    private final String contentMainGenreId;
    private final String contentMainGenreName;
    private final String contentType;


    public WatchLaterRemoveEvent(String aContentId, String aContentTitle, String aSerieTitle,  int aEpisodeNumber,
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

        // Key and value arguments alternate. The title is sent twice, as eventLabel and as Video
        // Title, with the current screen name from GlobalTrackingInfo.
        return DataLayer.mapOf("eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.RemoveWatchLater.mActionName,
                "eventLabel", contentTitle,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", contentMainGenreId,
                "contentType", contentType);
    }

    @Override
    public String getLocalyticsCustomEventName() {

        return "Watch Later Remove";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo, VideoTrackingInfo aVideoTrackingInfo) {

        Map<String, String> values = new HashMap<>();
        // The removal key is always the count "1". No other key marks the action in this map.
        values.put("Remove from Watch Later", Integer.toString(1));
        values.put("Movie ID", contentId);
        // This check calls isEmpty, so serieTitle must not be null. Example: serieTitle "Not Set"
        // with contentTitle "Film" gives Content Title "Film", and both Episode Title and Episode
        // Number get "Not Set". episodeNumber is then dropped.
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
        // This uses the separate Localytics screen name rather than the current screen name sent
        // to Tag Manager.
        values.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());

        return values;
    }
}
