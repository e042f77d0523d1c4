/*
 * Turns app activity into analytics reports: Google Tag Manager data-layer events, matching
 * AppsFlyer events for some of them, direct Google Analytics tracker hits, and comScore streaming
 * calls. Most public methods build a map of screenName, eventCategory, eventAction and, usually,
 * eventLabel. Video and ad methods add title, genre, movie id and counter fields to that map. They
 * then hand it to pushEvent, which records the screen name and queues the push on a background
 * executor. The static lastScreenName is shared state: feedback and cast events reuse whatever
 * screen the latest push reported. One StreamingTag is created on first use and shared by every
 * comScore call.
 */
package com.obbelio.android.analitics;

import com.comscore.streaming.StreamingTag;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.obbelio.android.Debug;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.promoted_genres.AvailablePromotedGenre;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TagManagerUtils {

    /**
     * Stands in for a default genre or language filter in screen names built by
     * trackScreenWithFilters.
     */
    private static final String ALL = "all";

    private static final String COM_SCORE_TAG = "comScore";

    /**
     * Created by getStreamingTagInstance on the first comScore call and reused by all later ones.
     */
    private static StreamingTag mStreamingTag;

    //Data layers variables names
    private static String SCREEN_VIEW_EVENT = "screenView";
    /**
     * Event name for every push except the screen views sent by openScreen.
     */
    private static String GA_EVENT = "ga_event";
    private static String SCREEN_NAME = "screenName";


    private static String EVENT_CATEGORY = "eventCategory";
    private static String EVENT_ACTION = "eventAction";
    private static String EVENT_LABEL = "eventLabel";
    private static String VIDEO_TITLE = "Video Title";
    private static String VIDEO_GENRE = "Video Genre";
    private static String MOVIE_ID = "Movie ID";
    private static String VIDEO_VIEWS = "Video Views";
    private static String AD_VIEWS = "Ad Views";
    private static String WATCH_TIME = "Watch Time";
    private static String UP_VOTE = "Upvote";
    private static String DOWN_VOTE = "Downvote";

    /**
     * Counter value stored under "Video Views" and "Ad Views" so each such event counts once.
     */
    private static String EVENT_INCREMENT = "1";

    /**
     * Overwritten by every pushEvent with the map's screenName. Until the first push it holds
     * "home".
     */
    private static String lastScreenName = "home";

    public static String CONTAINER_ID = "GTM-MS4QQ5";


    /**
     * Sends the AppsFlyer "Screenview" event, then pushes a screenView event whose map holds only
     * the screen name. That push also becomes the new lastScreenName.
     */
    public static void openScreen(final String screenName) {
        // AppsFlyer screen view event
        AppsFlyerUtils.sendEvent("Screenview", screenName);
        final Map<String, Object> dataLayerMap = DataLayer.mapOf(SCREEN_NAME, screenName);
        pushEvent(SCREEN_VIEW_EVENT, dataLayerMap);
    }

    /**
     * Returns only a content-type prefix, not a full screen name. The live check comes first, so a
     * live item that is also a trailer still yields "live / ".
     */
    public static String getMovieScreenName(EventHolder eventHolder) {
        //detect content type

        String type;
        if (Session.getInstance().isLiveStreaming(eventHolder.getMovieId())) {
            type = "live / ";
        }
        else {
            if (eventHolder.isTrailer()) {
                type = "trailer / ";
            } else {
                type = "movie / ";
            }
        }
        return type;
    }

    /**
     * The action is the holder's event label, and the label depends on the category. Categories
     * other than the three below leave the label null.
     */
    public static void trackEvent(EventCategory eventCategory, EventHolder eventHolder, long time) {
        StringBuilder eventAction = new StringBuilder();
        eventAction.append(eventHolder.getEventLabel());

        String eventLabel = null;
        switch (eventCategory) {
            case VideoDuration:
                // Time is in seconds here, for example 45 gives "0:30 Minutes". The AppsFlyer
                // value is the holder's value, a " | " separator, then the raw seconds.
                eventLabel = getVideoDurationLabel(time);
                // AppsFlyer watch time event
                String appsFlyerEventWatched;

                if (eventHolder.isTrailer()) {
                    appsFlyerEventWatched = "Trailer_Watchtime";
                } else {
                    appsFlyerEventWatched = "Video_Watchtime";
                }

                AppsFlyerUtils.sendEvent(appsFlyerEventWatched, eventHolder.getAppsFlyerEventValue() + " | " + time);

                break;
            case VideoAdImp:
                // Time is read as seconds and shown as a UTC clock time.
                eventLabel = getAdTimestamp(time);
                break;
            case VideoBufferingDur:
                // Time is read as milliseconds here.
                eventLabel = getBufferingTime(time);
                break;

        }
        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, eventHolder.getScreenName(),
                EVENT_CATEGORY, eventCategory.mEventCategory,
                EVENT_ACTION, eventAction.toString(),
                EVENT_LABEL, eventLabel
        );
        pushEvent(GA_EVENT, dataLayerMap);
    }

    /**
     * Labels the ad event with the time as HH:mm:ss and counts one ad view. Unlike the String
     * overload, it sends no AppsFlyer event.
     */
    public static void trackAdEvent(EventCategory eventCategory, EventHolder eventHolder, long time) {
        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, eventHolder.getScreenName(),
                EVENT_CATEGORY, eventCategory.mEventCategory,
                EVENT_ACTION, eventHolder.getEventLabel(),
                EVENT_LABEL, getAdTimestamp(time)
        );
        dataLayerMap.putAll(getAdditionEventParameters(eventHolder));
        dataLayerMap.put(AD_VIEWS, EVENT_INCREMENT);
        pushEvent(GA_EVENT, dataLayerMap);
    }

    /**
     * Also reports an AppsFlyer ad-watched event carrying the session's country, before the
     * data-layer push.
     */
    public static void trackAdEvent(EventCategory eventCategory, EventHolder eventHolder, String eventLabel) {
        // AppsFlyer ad watched event
        AppsFlyerUtils.sendAdWatched(Session.getInstance().getCountry());

        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, eventHolder.getScreenName(),
                EVENT_CATEGORY, eventCategory.mEventCategory,
                EVENT_ACTION, eventHolder.getEventLabel(),
                EVENT_LABEL, eventLabel
        );
        dataLayerMap.putAll(getAdditionEventParameters(eventHolder));
        dataLayerMap.put(AD_VIEWS, EVENT_INCREMENT);
        pushEvent(GA_EVENT, dataLayerMap);
    }

    /**
     * The action comes from a second EventCategory. The watched time is stored as an Integer under
     * "Watch Time". Concatenating with "" turns a null label into the text "null".
     */
    public static void trackWatchTime(EventCategory eventCategory, EventCategory eventAction, EventHolder eventHolder, int watchedTime) {
        String eventLabel = eventHolder.getEventLabel();
        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, eventHolder.getScreenName(),
                EVENT_CATEGORY, eventCategory.mEventCategory,
                EVENT_ACTION, eventAction.mEventCategory,
                EVENT_LABEL, "" + eventLabel
        );
        dataLayerMap.putAll(getAdditionEventParameters(eventHolder));
        dataLayerMap.put(WATCH_TIME, watchedTime);
        pushEvent(GA_EVENT, dataLayerMap);
    }

    /**
     * Label order is old audio, new audio, old subtitle, new subtitle, for example "en / de / en /
     * fr".
     */
    public static void trackLanguageChanged(String movieId, StreamPlaceholder oldStream, StreamPlaceholder currentStream) {
        String oldAudioLanguage = oldStream.getAudioLanguage();
        String currentAudioLanguage = currentStream.getAudioLanguage();
        String oldSubtitleLanguage = oldStream.getSubtitleLanguage();
        String currentSubtitleLanguage = currentStream.getSubtitleLanguage();
        TagManagerUtils.trackEvent("movie /" + movieId, EventCategory.Video, EventCategory.LanguageChange.mEventCategory,  oldAudioLanguage + " / " + currentAudioLanguage + " / " + oldSubtitleLanguage + " / " + currentSubtitleLanguage);
    }

    /**
     * The map must hold a non-null screenName; otherwise toString throws, the empty catch swallows
     * it, and nothing is pushed. The map is read later on the executor thread, so callers must not
     * change it after this call.
     */
    private static void pushEvent(final String eventName, final Map<String, Object> dataLayerMap) {
        try {//GTM BLOCK
            // Set before queueing, so lastScreenName reflects the newest call even while the push
            // is still pending.
            lastScreenName = dataLayerMap.get(SCREEN_NAME).toString();
            MyApplication.BACKGROUND_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The Tag Manager instance is fetched on the background thread each time a
                    // push runs.
                    final DataLayer dataLayer = TagManager.getInstance(MyApplication.getContext()).getDataLayer();
                    dataLayer.pushEvent(eventName, dataLayerMap);
                }
            });
            // Logged on the calling thread right after queueing, regardless of whether the push
            // has run yet.
            Debug.printGALogs("TagManagerLog", eventName, dataLayerMap);
        } catch (Exception e) {
        }
    }


    /**
     * Variant without an event label key.
     */
    public static void trackEvent(String screenName, EventCategory eventCategory, String eventAction) {
        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, screenName,
                EVENT_CATEGORY, eventCategory.mEventCategory,
                EVENT_ACTION, eventAction
        );
        pushEvent(GA_EVENT, dataLayerMap);
    }

    public static void trackEvent(String screenName, EventCategory eventCategory, String eventAction, String eventLabel) {
        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, screenName,
                EVENT_CATEGORY, eventCategory.mEventCategory,
                EVENT_ACTION, eventAction,
                EVENT_LABEL, eventLabel
        );
        pushEvent(GA_EVENT, dataLayerMap);
    }

    /**
     * Attributes feedback to lastScreenName, the screen of the most recent push. The label key is
     * added only when a label is given.
     */
    public static void trackFeedBackAndRate(EventCategory eventCategory, String eventAction, String eventLabel) {
        // AppsFlyer feedback event
        AppsFlyerUtils.sendEvent("Feedback_Sent", lastScreenName);

        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, lastScreenName,
                EVENT_CATEGORY, eventCategory.mEventCategory,
                EVENT_ACTION, eventAction
        );
        if (eventLabel != null)
            dataLayerMap.put(EVENT_LABEL, eventLabel);
        pushEvent(GA_EVENT, dataLayerMap);
    }

    public static void trackCastConnection(String deviceType) {

        // Calling equals on the constant makes a null deviceType simply skip the AppsFlyer event.
        if(CHROMECAST_DEV.equals(deviceType)) {
            // AppsFlyer cast connected event
            AppsFlyerUtils.sendEvent("Chromecast_Connect", lastScreenName);
        }

        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, lastScreenName,
                EVENT_CATEGORY, EventCategory.User.mEventCategory,
                EVENT_ACTION, "Cast Connected",
                EVENT_LABEL, deviceType
                );
        pushEvent(GA_EVENT, dataLayerMap);
    }

    /**
     * The AppsFlyer event is sent only when the holder has a value; its name comes from
     * getAppsFlyesEvent. The video-view counter is added only for the two started actions.
     */
    public static void trackVideoEvent(EventCategory eventCategory, EventCategory eventAction, EventHolder eventHolder) {

        String appsFlyerEventValue = eventHolder.getAppsFlyerEventValue();

        if(appsFlyerEventValue != null) {
            AppsFlyerUtils.sendEvent(getAppsFlyesEvent(eventAction), appsFlyerEventValue);
        }

        String eventLabel = eventHolder.getEventLabel();
        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, eventHolder.getScreenName(),
                EVENT_CATEGORY, eventCategory.mEventCategory,
                EVENT_ACTION, eventAction.mEventCategory,
                EVENT_LABEL, "" + eventLabel
        );
        dataLayerMap.putAll(getAdditionEventParameters(eventHolder));
        if (EventCategory.VideoStarted == eventAction || EventCategory.TrailerStarted == eventAction) {
            dataLayerMap.put(VIDEO_VIEWS, EVENT_INCREMENT);
        }
        pushEvent(GA_EVENT, dataLayerMap);
    }


    public static void trackVideoFinished(EventHolder eventHolder, int playedTime, int position, int duration) {
        // Counts as finished only if more than 10% was played and the position is past 80%, with
        // all three values in the same unit. Example with duration 1000: playedTime 150 and
        // position 850 pass, but playedTime 50 fails. With duration 0, any positive playedTime and
        // position pass.
        if (playedTime > 0.1 * duration && position > 0.8 * duration) {

            EventCategory videoFinished = EventCategory.getVideoFinished(eventHolder);

            // AppsFlyer finish event
            String appsFlyerEventFinished;

            if(eventHolder.isTrailer()) {
                appsFlyerEventFinished = "Trailer_Finish";
            } else {
                appsFlyerEventFinished = "Video_Finish";
            }

            // When EventCategory returns no finished action for this holder, neither the
            // data-layer event nor the AppsFlyer event is sent.
            if (videoFinished != null) {
                trackVideoEvent(EventCategory.Video, videoFinished, eventHolder);
                AppsFlyerUtils.sendEvent(appsFlyerEventFinished, eventHolder.getAppsFlyerEventValue());
            }
        }
    }

    /**
     * Maps the two started actions to AppsFlyer names and returns null for every other action.
     */
    private static String getAppsFlyesEvent(EventCategory eventAction) {
        String appsFlyerEvent = null;
        switch(eventAction) {
            case TrailerStarted :
                appsFlyerEvent = "Trailer_Start";
                break;
            case VideoStarted :
                appsFlyerEvent = "Video_Start";
                break;
        }

        return appsFlyerEvent;
    }

    /**
     * Gives the video fields merged into ad, watch-time and video events.
     */
    private static Map<String, Object> getAdditionEventParameters(EventHolder eventHolder) {
        return DataLayer.mapOf(
                VIDEO_TITLE, eventHolder.getVideoTitle(),
                VIDEO_GENRE, eventHolder.getVideoGenre(),
                MOVIE_ID, eventHolder.getMovieId()
        );
    }

    /**
     * Buckets seconds watched. Examples: 29 gives "Started", 300 gives "5:00 Minutes", 900 gives
     * "10:00 Minutes", and 901 gives "> 15:00 Minutes". Negative values fall into "Started".
     */
    private static String getVideoDurationLabel(long time) {
        return time < 30
                ? "Started"
                : time >= 30 && time < 60
                ? "0:30 Minutes"
                : time >= 60 && time < 300
                ? "1:00 Minutes"
                : time >= 300 && time < 600
                ? "5:00 Minutes"
                : time >= 600 && time <= 900
                ? "10:00 Minutes"
                : "> 15:00 Minutes";
    }

    /**
     * Formats in UTC so the device time zone cannot shift the result. For example, 75 seconds
     * becomes "00:01:15". Hours wrap at a day, so 90000 becomes "01:00:00".
     */
    private static String getAdTimestamp(long time) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        df.setTimeZone(tz);
        return df.format(new Date(time * 1000));
    }

    /**
     * Milliseconds of buffering. Values of 5500 or more give "6+ Seconds". Smaller values are
     * rounded to whole seconds with DecimalFormat's default half-even rounding, so 2500 gives "2
     * Seconds" and 3500 gives "4 Seconds".
     */
    private static String getBufferingTime(long time) {
        String seconds;
        if(time >= 5500){
            seconds = "6+ Seconds";
        }
        else {
            DecimalFormat df = new DecimalFormat("0");
            seconds = df.format((double) time / 1000) + " Seconds";
        }
        return seconds;
    }


    /**
     * Device type that triggers the AppsFlyer cast event in trackCastConnection.
     */
    public static String CHROMECAST_DEV = "Chromecast";

    /**
     * Maps default filter values to their analytics names and opens the screen.
     */
    public static void trackScreenWithFilters(final MovieListCriteria criteria, final String genre, String language, String sortType) {
        // A genre equal to the criteria code means no genre filter was chosen, so it is reported
        // as "all".
        String codedGenre;

        //  GENRE
        codedGenre = criteria.getCriteriaCode().equals(genre) ? ALL : genre;

        //  LANGUAGE
        TranslationManager tm = TranslationManager.getInstance();
        // Language is compared with the raw key, not its translation. Sort labels below are
        // compared with their translations and replaced by enum names. An unmatched sort label
        // passes through unchanged.
        if ("txt_languages_all".equals(language)) {
            language = ALL;
        }

        //  SORTING
        if (tm.getTranslationForKey("txt_sort_latest").equals(sortType)) {
            sortType = SortingFilter.latest.name();
        } else if (tm.getTranslationForKey("txt_sort_bestrated").equals(sortType)) {
            sortType = SortingFilter.bestRated.name();
        } else if (tm.getTranslationForKey("txt_sort_mostviewed").equals(sortType)) {
            sortType = SortingFilter.mostViewed.name();
        }

        // The screen name joins criteria code, genre, language and sort, for example "<code> / all
        // / all / latest".
        openScreen(criteria.getCriteriaCode() + " / " + codedGenre + " / " + language + " / " + sortType);
    }

    /**
     * Sets an MD5 of the user id as "&uid" on the app tracker, so later hits from that tracker
     * carry it. It then sends a UX event directly, bypassing the data layer and lastScreenName.
     */
    public static void onUserSignIn(String userID) {
        Tracker tracker = MyApplication.getInstance().getTracker(MyApplication.TrackerName.APP_TRACKER);
        // hash user ID with MD5
        final String userIdMd5 = Utils.md5(userID);
        tracker.set("&uid", userIdMd5);
        HitBuilders.EventBuilder evb = new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("User Sign In");
        tracker.send(evb.build());
    }

    public static void trackCampaign(String screenName, String campaignData) {
        Tracker tracker = MyApplication.getInstance().getTracker(MyApplication.TrackerName.APP_TRACKER);
        // The screen name stays set on the tracker for its later hits. Campaign parameters are
        // parsed from campaignData as a URL.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(campaignData).build());
    }


    /**
     * The label is "Upvote" when isRated is true and "Downvote" otherwise.
     */
    public static void trackUserVote(String screenName, EventCategory eventCategory, EventCategory eventAction, boolean isRated) {
        final Map<String, Object> dataLayerMap = DataLayer.mapOf(
                SCREEN_NAME, screenName,
                EVENT_CATEGORY, eventCategory.mEventCategory,
                EVENT_ACTION, eventAction.mEventCategory
        );
        if (isRated) {
            dataLayerMap.put(EVENT_LABEL, UP_VOTE);
        } else {
            dataLayerMap.put(EVENT_LABEL, DOWN_VOTE);
        }
        pushEvent(GA_EVENT, dataLayerMap);
    }

    /**
     * Reports the user-added genres as "< a / b >", or "< none >" when there are none, always on
     * the "home" screen.
     */
    public static void trackGenreSelection(List<AvailablePromotedGenre> mGenreList) {
        StringBuilder selectedGenres = new StringBuilder();
        selectedGenres.append("< ");
        StringBuilder genreList = getGenreList(mGenreList);
        if (genreList.length() == 0){
            selectedGenres.append("none");
        }
        else {
            selectedGenres.append(genreList);
        }
        selectedGenres.append(" >");
        trackEvent("home", EventCategory.User, "Homepage Genre Selection", selectedGenres.toString());
    }

    /**
     * Opens "home / < a / b >" when genres were added, or plain "home" otherwise.
     */
    public static void trackGenreScreen(List<AvailablePromotedGenre> mGenreList) {
        StringBuilder selectedGenres = new StringBuilder();
        selectedGenres.append("< ");
        StringBuilder genreList = getGenreList(mGenreList);
        if (genreList.length() != 0) {
            selectedGenres.append(genreList);
            selectedGenres.append(" >");
            openScreen("home / " + selectedGenres);
        }
        else {
            openScreen("home");
        }
    }

    /**
     * Joins the ids of user-added genres, each followed by " / ", then cuts the final separator.
     * For example, ids 5 and 9 give "5 / 9 / " and then "5 / 9".
     */
    private static StringBuilder getGenreList(List<AvailablePromotedGenre> mGenreList) {
        StringBuilder genreList = new StringBuilder();
        for (int i = 0; i<mGenreList.size(); i++){
            if (mGenreList.get(i).isUserAdded()){
                genreList.append(mGenreList.get(i).id);
                genreList.append(" / ");
            }
        }
        if (genreList.length() > 3){
            genreList = genreList.delete((genreList.length()-3), genreList.length());
        }
        return genreList;
    }


    /**
     * The constant names themselves are the sort values reported in screen names.
     */
    private enum SortingFilter {latest, bestRated, mostViewed}

    /**
     * Lazy creation without locking; later calls return the same tag.
     */
    private static StreamingTag getStreamingTagInstance() {
        if(mStreamingTag == null){
            mStreamingTag = new StreamingTag();
        }

        return mStreamingTag;
    }

    /**
     * Reports a stop to comScore on the shared tag.
     */
    public static void trackComScoreStop(){
        LogWrap.LOGD(COM_SCORE_TAG, "stop");
        getStreamingTagInstance().stop();
    }

    /**
     * Reports that an advertisement is playing on the shared tag.
     */
    public static void trackComScoreAdStart(){
        LogWrap.LOGD(COM_SCORE_TAG, "playAdvertisement");
        getStreamingTagInstance().playAdvertisement();
    }

    /**
     * Sends comScore metadata keyed by the movie id. c5 is "2" for the trailer and news criteria
     * codes and "3" otherwise, including a null criteria. c3, c4 and c6 are all "*null" as set
     * here.
     */
    public static void trackComScoreVideoStart(String movieId, String criteria){
        HashMap<String, String> metadata = new HashMap<String, String>();
        final String nsNullString = "*null";
        final String movieComScoreType;
        String movieVideoType = nsNullString;

        // set content ID
        metadata.put("ns_st_ci", movieId);

        // set content type
        if(MovieListCriteria.Trailers.getCriteriaCode().equals(criteria) ||
                MovieListCriteria.News.getCriteriaCode().equals(criteria)){
            movieComScoreType = "2";
        }
        else {
            movieComScoreType = "3";
        }

        metadata.put("c5", movieComScoreType);
        metadata.put("c3", nsNullString);
        metadata.put("c4", nsNullString);
        metadata.put("c6", movieVideoType);

        LogWrap.LOGD(COM_SCORE_TAG, "playContentPart ns_st_ci: " + movieId + " c5: " + movieComScoreType + " c3: " + nsNullString + " c4: " + nsNullString + " c5: " + movieVideoType);
        getStreamingTagInstance().playContentPart(metadata);
    }

}
