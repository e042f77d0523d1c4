/*
 * Defines what an event must supply to be sent to Tag Manager: a name from getGtmEventName and a
 * key-value map from getGtmEventDataMap, built from the global and video tracking state. The
 * string constants are the keys implementations put in that map. The two enums carry the readable
 * action and category text. GtmEngine takes the map, overwrites the IP, Country and uid entries,
 * and pushes it under the returned name.
 */
package com.obbelio.androidapp.tracking.engine.gtm;

import com.obbelio.androidapp.tracking.events.TrackingEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public interface GtmEvent extends TrackingEvent {

    String EVENT_MAIN_NAME = "ga_event";

    /**
     * Keys are pushed exactly as written, with their spaces and case, so changing a string changes
     * the key Tag Manager receives.
     */
    String KEY_SCREEN_NAME = "screenName";

    String KEY_EVENT_CATEGORY = "eventCategory";
    String KEY_EVENT_ACTION = "eventAction";
    String KEY_EVENT_LABEL = "eventLabel";

    String KEY_UID = "uid";
    String KEY_CONTENT_TYPE = "contentType";
    String KEY_VIDEO_SESSION_ID = "videoSessionID";

    String KEY_VIDEO_QUALITY = "videoQuality";
    String KEY_VIDEO_QUALITY_NEW = "videoQualityNew";
    /**
     * Keys here mix camelCase with spaced words. "Subtitle Language" and a camelCase spelling of
     * it would count as two different keys.
     */
    String KEY_SUBTITLE_LANGUAGE = "Subtitle Language";
    String KEY_SUBTITLE_LANGUAGE_NEW = "Subtitle Language New";
    String KEY_AUDIO_LANGUAGE = "Audio Language";
    String KEY_AUDIO_LANGUAGE_NEW = "Audio Language New";
    String KEY_FINISHES = "Finishes";
    String KEY_POSITION = "Position";

    String KEY_AD_TYPE = "Ad Type";
    String KEY_ERROR_CODE = "Error Code";
    String KEY_ERROR_TYPE = "Error Type";
    String KEY_ERROR_MSG = "Error Message";
    String KEY_AD_FILL = "Ad Fill";
    String KEY_TIME_WATCHED = "Time Watched";
    String KEY_AD_URL = "Ad Url";

    String KEY_EPISODE_TITLE = "Episode Title";
    String KEY_EPISODE_NUMBER = "Episode Number";
    String KEY_GENRE_ID = "Video Genre";

    String KEY_DEVICE_CAST_TYPE = "Cast Device";

    String KEY_SUBSCRIBER_STATUS = "subscriberStatus";

    /**
     * GtmEngine writes IP, Country and uid itself after the event's map is built. Any value an
     * event stores under these three keys is replaced.
     */
    String KEY_IP = "IP";
    String KEY_COUNTRY = "Country";
    String KEY_MOVIE_TITLE = "Video Title";
    String KEY_SDK_TYPE = "SDK Type";
    String KEY_MOVIE_ID = "Movie ID";
    String KEY_COUNT = "Count";

    String getGtmEventName();
    /**
     * The returned map must accept new entries, since GtmEngine adds keys to it before pushing.
     */
    Map<String, Object> getGtmEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo,
                                                  VideoTrackingInfo aVideoTrackingInfo);


    /**
     * Each constant carries the exact action text to send, which can differ from its name; Share,
     * for example, carries "Social Share". Renaming a constant leaves that text unchanged, but
     * editing the string changes it.
     */
    enum GtmEventAction {
        Install("Install"),
        VideoPlay("Video Play"),
        VideoBuffering("Video Buffering"),
        VideoAutoPlay("Video Auto-Play"),
        VideoAutoPlayCancelled("Video Auto-Play Cancelled"),
        NextEpisode("Next Episode"),
        PrevEpisode("Previous Episode"),
        AdFinish("Video Ad Finished"),
        AdStart("Video Ad Start"),
        AdError("Video Ad Error"),
        AdRequest("Video Ad Request"),
        AllEpisodesClick("All Episodes"),
        Follow("Follow"),
        Like("Like"),
        Share("Social Share"),
        ContentClick("Content List Click"),
        Login("Login"),
        Logout("Logout"),
        Register("Register"),
        MenuOpened("Menu Opened"),
        Subscription("SVOD Clicks"),
        SynopsisClick("Synopsis"),
        SeeAllClick("See All"),
        SplashClick("Splash"),
        ChangeViewType("Change View Type"),
        FeedBack("Feedback"),
        RateObbelio("Rate Obbelio"),
        CastDiscovered("Cast Discovered"),
        CastConnect("Cast Connected"),
        AddWatchLater("Add to Watch Later"),
        RemoveWatchLater("Remove from Watch Later"),
        VideoQualityChange("Video Quality Change"),
        SessionStart("Session Start"),
        VideoViewDuration("Video View Duration"),
        CommentAdded("Comment Added");

        /**
         * This is public and final, so callers read it directly and it never changes after the
         * constant is created.
         */
        public final String mActionName;

        GtmEventAction(String aActionName) {
            mActionName = aActionName;
        }
    }

    /**
     * Install also appears in GtmEventAction. The two enums are separate types, so the category
     * and the action with that name cannot stand in for each other.
     */
    enum GtmEventCategory {
        User("User"),
        Video("Video"),
        Install("Install"),
        Technical("Technical");

        public final String mCategoryName;

        GtmEventCategory(String aCategoryName) {
            mCategoryName = aCategoryName;
        }
    }
}
