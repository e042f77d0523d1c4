/*
 * Reports a like or unlike of a piece of content to GTM and as a Localytics custom event; the
 * isLike flag picks between the two names and counters. Both payloads take the content ID, title,
 * genre ID and content type from the constructor and a screen name from GlobalTrackingInfo. GTM
 * uses the current screen name, while Localytics uses the Localytics screen name. The Localytics
 * path also separates series episodes from standalone content.
 */
package com.obbelio.androidapp.tracking.events.user;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

public final class LikeEvent implements GtmEvent, LocalyticsEvent.LocalyticsCustomEvent, LocalyticsEvent.LocalyticsNativeEvent {

    private final String contentId;
    private final String contentTitle;
    /**
     * An empty value or "Not Set" means the content is not part of a series. The value must not be
     * null, since isEmpty is called on it.
     */
    private final String serieTitle;
    private final int episodeNumber;
    private final String genreId;
    private final String genreName;
    private final String contentType;
    private final boolean isLike;

    public LikeEvent(final String aContentId,
                     final String aContentTitle,
                     final String aSerieTitle,
                     final int aEpisodeNumber,
                     final String aGenreId,
                     final String aGenreName,
                     final String aContentType,
                     final boolean aIsLike) {
        contentId = aContentId;
        contentTitle = aContentTitle;
        serieTitle = aSerieTitle;
        episodeNumber = aEpisodeNumber;
        genreId = aGenreId;
        genreName = aGenreName;
        contentType = aContentType;
        isLike = aIsLike;
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {
        // Only the genre ID is sent here; the genre name, series title and episode number go to
        // Localytics alone.
        return DataLayer.mapOf(
                "eventCategory", GtmEventCategory.User.mCategoryName,
                "eventAction", GtmEventAction.Like.mActionName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "Movie ID", contentId,
                "Video Title", contentTitle,
                "Video Genre", genreId,
                "contentType", contentType,
                "LikeType", isLike ? "Like" : "Unlike"
        );
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return isLike ? "Like" : "Unlike";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                            final VideoTrackingInfo aVideoTrackingInfo) {

        Map<String, String> values = new HashMap<>();

        // Exactly one counter key is set, with the value "1": a like gives Likes = "1" and no
        // Unlikes key.
        if (isLike) {
            values.put("Likes", Integer.toString(1));

        } else {
            values.put("Unlikes", Integer.toString(1));
        }

        values.put("Movie ID", contentId);

        // An episode of a series reports the series as content title and the episode separately
        if (!serieTitle.isEmpty() && !serieTitle.equals("Not Set")) {
            // With serieTitle "Drama", contentTitle "Pilot" and episodeNumber 1, this gives
            // Content Title "Drama", Episode Title "Pilot" and Episode Number "1". With serieTitle
            // "", the title is "Pilot" and both episode keys are "Not Set".
            values.put("Content Title", serieTitle);
            values.put("Episode Title", contentTitle);
            values.put("Episode Number", Integer.toString(episodeNumber));
        } else {
            values.put("Content Title", contentTitle);
            values.put("Episode Title", "Not Set");
            values.put("Episode Number", "Not Set");
        }
        values.put("Genre ID", genreId);
        values.put("Genre Name", genreName);
        values.put("Content Type", contentType);
        values.put("Screen Name", aGlobalTrackingInfo.getLocalyticsScreenName());

        return values;
    }
}
