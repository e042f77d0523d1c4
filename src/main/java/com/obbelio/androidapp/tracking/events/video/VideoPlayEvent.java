/*
 * Summarises one viewing of a title and formats it for Localytics, GTM and Firebase. The
 * constructor fixes the content details plus the seconds watched and the player position. Counters
 * gathered during playback, such as pauses, resumes, scrubs, ad requests and errors, are read from
 * the video tracking info when each payload is built, so state events for the viewing have to be
 * applied first. Both Localytics and GTM derive a finished flag and pick a series or standalone
 * title layout from the series title. shouldSkip keeps the event out of Firebase unless the player
 * is local.
 */
package com.obbelio.androidapp.tracking.events.video;

import android.os.Bundle;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obbelio.android.common.utils.VideoUtils;
import com.obbelio.androidapp.tracking.engine.BaseEngine;
import com.obbelio.androidapp.tracking.engine.firebase.FirebaseEngine;
import com.obbelio.androidapp.tracking.engine.firebase.FirebaseEvent;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.TrackingSkippableEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public final class VideoPlayEvent implements FirebaseEvent, GtmEvent, LocalyticsEvent.LocalyticsCustomEvent,
        LocalyticsEvent.LocalyticsNativeEvent, TrackingSkippableEvent {

    private final String contentId;
    private final String contentTitle;
    /**
     * Decides the title layout in both payloads; an empty string means a standalone title, and the
     * Localytics payload also treats "Not Set" that way.
     */
    private final String serieTitle;
    private final int episodeNumber;
    private final String genreId;
    private final String genreName;
    private final String contentType;
    private final String audioLanguage;
    private final String subtitleLanguage;
    private final String videoQuality;
    private final String animeType;
    /**
     * Playing time, as opposed to videoPosition, which is where the player stands; the finished
     * flag needs both.
     */
    private final int secondsWatched;
    private final int videoPosition;
    private final boolean isAnime;
    private final String videoSessionId;

    public VideoPlayEvent(
            String aContentId,
            String aContentTitle,
            String aSerieTitle,
            int aEpisodeNumber,
            String aGenreId,
            String aGenreName,
            String aContentType,
            String aAudioLanguage,
            String aSubtitleLanguage,
            String aVideoQuality,
            String aAnimeType,
            int aSecondsWatched,
            int aVideoPosition,
            boolean aIsAnime,
            String aVideoSessionId) {
        contentId = aContentId;
        contentTitle = aContentTitle;
        serieTitle = aSerieTitle;
        episodeNumber = aEpisodeNumber;
        genreId = aGenreId;
        genreName = aGenreName;
        contentType = aContentType;
        audioLanguage = aAudioLanguage;
        subtitleLanguage = aSubtitleLanguage;
        videoQuality = aVideoQuality;
        animeType = aAnimeType;
        secondsWatched = aSecondsWatched;
        videoPosition = aVideoPosition;
        isAnime = aIsAnime;
        videoSessionId = aVideoSessionId;
    }

    @Override
    public String getLocalyticsCustomEventName() {
        return "Video Play";
    }

    @Override
    public Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo,
                                                            VideoTrackingInfo aVideoTrackingInfo) {
        // The total length comes from the shared tracking info, not from this event, and feeds the
        // finished flag, the raw duration entry and the percentage bucket.
        int videoDurationInSeconds = aVideoTrackingInfo.getVideoDuration();
        Map<String, String> values = new HashMap<>();
        // Each play event counts as exactly one start, so the value is fixed at "1".
        values.put("Video Starts", Integer.toString(1));
        values.put("Video Pauses", Integer.toString(aVideoTrackingInfo.getVideoPauses()));
        values.put("Video Resumes", Integer.toString(aVideoTrackingInfo.getVideoResumes()));
        values.put("Video Finishes", isVideoFinished(videoDurationInSeconds));
        values.put("Video Start Position", Integer.toString(aVideoTrackingInfo.getVideoStartPosition()));
        values.put("Video Duration", Integer.toString(videoDurationInSeconds));
        values.put("Seconds Watched", Integer.toString(secondsWatched));
        values.put("% Watched", getVideoPercentsWatched(secondsWatched, aVideoTrackingInfo.getVideoDuration()));
        values.put("Video View Duration", getVideoPlayDuration(secondsWatched));
        values.put("Video Scrub Count", Integer.toString(aVideoTrackingInfo.getToggleSeekBarTimes()));
        values.put("Ad Request", Integer
                .toString(aVideoTrackingInfo.getAdRequestsCount()));
        values.put("Ad Success Count", Integer
                .toString(aVideoTrackingInfo.getAdSuccessCount()));
        values.put("Encountered Error", aVideoTrackingInfo.getWithErrors());
        values.put("Movie ID", contentId);
        values.put("Content Type", contentType);
        values.put("Genre Name", genreName);
        values.put("Genre ID", genreId);
        values.put("Video Quality", videoQuality);
        // A series episode puts the series under "Content Title" with the episode name and number
        // beside it; anything else uses the content title and sets the episode entries to "Not
        // Set".
        if (!serieTitle.isEmpty() && !serieTitle.equals("Not Set")) {
            values.put("Content Title", serieTitle);
            values.put("Episode Title", contentTitle);
            values.put("Episode Number", Integer.toString(episodeNumber));
        } else {
            values.put("Content Title", contentTitle);
            values.put("Episode Title", "Not Set");
            values.put("Episode Number", "Not Set");
        }
        values.put("Audio Language", audioLanguage);
        values.put("Subtitle Language", subtitleLanguage);
        values.put("Anime Type", animeType);
        values.put("Player Type", aGlobalTrackingInfo.getPlayerType());
        values.put("Screen Name", aVideoTrackingInfo.getLocalyticsScreenName());
        values.put("Source", aVideoTrackingInfo.getSourceScreenName());

        return values;
    }

    /**
     * Returns "1" only when both tests pass: more than 30% of the duration was watched, and the
     * VideoUtils percentage for the current position is above 80. Example with a 1000-second
     * video: 400 seconds watched passes the first test because 400 > 300, and the position then
     * decides. 200 seconds watched gives "0" wherever the player stands.
     */
    private String isVideoFinished(int aVideoDuration) {
        return secondsWatched > (0.3 * aVideoDuration)
                && VideoUtils.getVideoPercentage(videoPosition, aVideoDuration) > 80
                ? Integer.toString(1)
                : Integer.toString(0);
    }

    /**
     * Buckets the share watched using integer arithmetic, so the value is truncated before
     * rounding: 300 seconds of a 1200-second video gives 30000 / 1200 = 25, which is "25-50%",
     * while 299 seconds gives 24, which is "Less than 25%". A zero duration throws
     * ArithmeticException, which is caught, leaving 0 and so "Less than 25%". Watching more than
     * the duration still lands in "75+%".
     */
    private String getVideoPercentsWatched(int timeInSeconds, int videoDuration) {
        int percentsWatched = 0;
        try {
            percentsWatched = Math.round(timeInSeconds * 100 / videoDuration);
        } catch (Exception e) {
            Timber.d("Division by zero");
        }

        if (percentsWatched < 25) {
            return "Less than 25%";
        } else if (percentsWatched >= 25 && percentsWatched < 50) {
            return "25-50%";
        } else if (percentsWatched >= 50 && percentsWatched < 75) {
            return "50-75%";
        } else {
            return "75+%";
        }
    }

    /**
     * Buckets seconds watched from low to high: under 60, then 60–299, 300–899 and 900–1799. The
     * range 1800 up to and including 3600 is "30-60 Minutes", so exactly one hour stays there and
     * only 3601 and above give "60+ Minutes". Negative input falls into "Under 1 Minute".
     */
    private String getVideoPlayDuration(int timeInSeconds) {
        if (timeInSeconds < 60) {
            return "Under 1 Minute";
        } else if (timeInSeconds >= 60 && timeInSeconds < 300) {
            return "1-5 Minutes";
        } else if (timeInSeconds >= 300 && timeInSeconds < 900) {
            return "5-15 Minutes";
        } else if (timeInSeconds >= 900 && timeInSeconds < 1800) {
            return "15-30 Minutes";
        } else if (timeInSeconds >= 1800 && timeInSeconds <= 3600) {
            return "30-60 Minutes";
        }
        return "60+ Minutes";
    }

    @Override
    public String getGtmEventName() {
        return "ga_event";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo) {
        // Language codes are upper-cased and a null language becomes an empty string; the "Video
        // Title" set here is replaced by the series check below.
        Map<String, Object> dataMap = DataLayer.mapOf(
                "eventCategory", GtmEventCategory.Video.mCategoryName,
                "eventAction", GtmEventAction.VideoPlay.mActionName,
                "screenName", aGlobalTrackingInfo.getCurrentScreenName(),
                "contentType", contentType,
                "videoSessionID", videoSessionId,
                "videoQuality", videoQuality,
                "Cast Device", aGlobalTrackingInfo.getPlayerType(),
                "Audio Language",
                audioLanguage != null ? audioLanguage.toUpperCase() : "",
                "Subtitle Language",
                subtitleLanguage != null ? subtitleLanguage.toUpperCase() : "",
                "Movie ID", contentId,
                "Video Genre", genreId,
                "Video Title", contentTitle,
                "Time Watched", Integer.toString(secondsWatched),
                "Finishes", isVideoFinished(aVideoTrackingInfo.getVideoDuration()),
                "Position", Integer.toString(aVideoTrackingInfo.getVideoStartPosition())
        );

        // Only an empty series title picks the standalone layout here, unlike the Localytics
        // payload, so a "Not Set" series title is sent as the GTM video title.
        if (serieTitle.isEmpty()) {
            dataMap.put("Video Title", contentTitle);
            dataMap.put("Episode Title", "Not Set");
            dataMap.put("Episode Number", "Not Set");
        } else {
            dataMap.put("Video Title", serieTitle);
            dataMap.put("Episode Title", contentTitle);
            dataMap.put("Episode Number", Integer.toString(episodeNumber));
        }
        return dataMap;
    }

    @Override
    public <T extends BaseEngine<?>> boolean shouldSkip(Class<T> clazz, GlobalTrackingInfo aGlobalTrackingInfo,
                                                        VideoTrackingInfo aVideoTrackingInfo) {
        // Skips only for Firebase, matched as FirebaseEngine or any supertype of it. A missing
        // global info or a player type other than "Local" keeps the event out; every other engine
        // always receives it.
        return (clazz.isAssignableFrom(FirebaseEngine.class)
                && (aGlobalTrackingInfo == null || !aGlobalTrackingInfo.getPlayerType().equals("Local")));
    }

    @Override
    public String getFirebaseEventName() {
        // Firebase receives this viewing summary under the name "video_finish".
        return "video_finish";
    }

    @Override
    public Bundle getFirebaseEventBundle(GlobalTrackingInfo globalInfo, VideoTrackingInfo videoInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentTitle);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, contentType);
        // Seconds watched go out as an int under the value parameter, whereas the duration event
        // sends a long.
        bundle.putInt(FirebaseAnalytics.Param.VALUE, secondsWatched);
        return bundle;
    }

    @Override
    public String toString() {
        // Text for logging only; the seconds are quoted like the string fields.
        return "VideoPlayEvent{"
                + "contentId='"
                + contentId
                + '\''
                + ", contentTitle='"
                + contentTitle
                + '\''
                + ", secondsWatched='"
                + secondsWatched
                + '\''
                + '}';
    }

}
