/*
 * Defines the contract for events sent to the custom-event engine, and the shared attribute-name
 * constants those events use as map keys. An event type that implements LocalyticsCustomEvent
 * supplies a fixed event name plus a string-to-string attribute map built from the global and
 * per-video tracking state passed in at send time. LocalyticsNativeEvent declares no methods, so
 * it only tags an event type as belonging to this engine.
 */
package com.obbelio.androidapp.tracking.engine.localytics;

import com.obbelio.androidapp.tracking.events.TrackingEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public interface LocalyticsEvent extends TrackingEvent {
    /**
     * Implementers return both the name and the attribute map. AdFinishEvent, for example, returns
     * "Ad Finish" and a map keyed mostly by the constants below.
     */
    public static interface LocalyticsCustomEvent extends LocalyticsEvent {
        /**
         * Each KEY_ value is the exact attribute label written into an event's data map, so
         * renaming a value changes the label that is reported.
         */
        public static final String KEY_SDK = "SDK";
        public static final String KEY_ENCOUNTERED_ERROR = "Encountered Error";
        public static final String KEY_AD_URL = "Ad URL";
        public static final String KEY_CURRENT_SCREEN_NAME = "Screen Name";
        public static final String KEY_MOVIE_ID = "Movie ID";
        public static final String KEY_CHANNEL_NAME = "Channel Name";
        public static final String KEY_CHANNEL_ID = "Channel Id";
        public static final String KEY_CONTENT_TITLE = "Content Title";
        public static final String KEY_EPISODE_TITLE = "Episode Title";
        public static final String KEY_EPISODE_NUMBER = "Episode Number";
        public static final String KEY_GENRE_ID = "Genre ID";
        public static final String KEY_GENRE_NAME = "Genre Name";
        public static final String KEY_CONTENT_TYPE = "Content Type";
        public static final String KEY_AUDIO_LANGUAGE = "Audio Language";
        public static final String KEY_SUBTITLE_LANGUAGE = "Subtitle Language";
        public static final String KEY_VIDEO_QUALITY = "Video Quality";
        public static final String KEY_ANIME_TYPE = "Anime Type";
        public static final String KEY_PLAYER_TYPE = "Player Type";
        public static final String KEY_AUTHORIZED = "Authorized";
        public static final String KEY_USER_NICKNAME = "User Nickname";
        public static final String KEY_USER_EMAIL = "User Email";
        public static final String KEY_FOLLOWED = "Followed";
        public static final String KEY_SOURCE_SCREEN_NAME = "Source";
        public static final String KEY_DEVICE_CAST_TYPE = "Cast Device";
        /**
         * ATTR_ values are further attribute labels declared next to the KEY_ ones; none of the
         * event code shown here writes them.
         */
        public static final String ATTR_LAST_WATCHED_CONTENT_TYPE = "Last Watched Content Type";
        public static final String ATTR_WATCH_LATER = "Watch Later";
        public static final String ATTR_VIDEO_VIEWS = "Video Views";
        public static final String ATTR_LIKES = "Likes";
        public static final String ATTR_LAST_WATCHED_GENRE = "Last Watched Genre";

        /**
         * Pairs each constant with its reported display name, for example Login with "Login
         * Event".
         */
        enum LocalyticsEventName {
            Login("Login Event"),
            Register("Register Event");
            public final String mEventName;

            LocalyticsEventName(String mEventName) {
                this.mEventName = mEventName;
            }
        }

        String getLocalyticsCustomEventName();

        /**
         * Both info objects are passed on every call, so implementations can read screen, player
         * and per-video values at the moment the event is sent.
         */
        Map<String, String> getLocalyticsCustomEventData(GlobalTrackingInfo aGlobalTrackingInfo,
                                                         VideoTrackingInfo aVideoTrackingInfo);
    }

    /**
     * Has no members, so it carries no data contract beyond TrackingEvent.
     */
    public static interface LocalyticsNativeEvent extends LocalyticsEvent {
    }
}
