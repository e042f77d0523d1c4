/*
 * Describes one screen change under three names: the GTM screen name, the Localytics screen name
 * and the screen it came from. As a StateEvent it copies all three into GlobalTrackingInfo. From
 * there, the cast, content click, feedback, menu and like events read the current or Localytics
 * screen name. As a GTM event it sends a "screenView" carrying only the GTM name, and it declares
 * no Localytics-specific method here. The nested client interface gathers screen name constants
 * and lets a screen build its own event.
 */
package com.obbelio.androidapp.tracking.events.technical;

import com.google.android.gms.tagmanager.DataLayer;
import com.obbelio.androidapp.tracking.engine.gtm.GtmEvent;
import com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEvent;
import com.obbelio.androidapp.tracking.events.video.state.VideoTrackingInfo;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;
import com.obbelio.androidapp.tracking.state.StateEvent;

import java.util.Map;

public final class ScreenOpenEvent implements GtmEvent, LocalyticsEvent.LocalyticsNativeEvent, StateEvent {

    /**
     * This constant is lowercase "home", unlike the capitalised names in the client interface, so
     * an exact string comparison with any of those never matches.
     */
    public static final String HOME_SCREEN_NAME = "home";

    private final String screenName;
    private final String localyticsScreenName;
    private final String sourceScreenName;

    public ScreenOpenEvent(final String aScreenName, final String aLocalyticsScreenName, final String aSourceScreenName) {
        screenName = aScreenName;
        localyticsScreenName = aLocalyticsScreenName;
        sourceScreenName = aSourceScreenName;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getLocalyticsScreenName() {
        return localyticsScreenName;
    }

    public String getSourceScreenName() {
        return sourceScreenName;
    }

    /**
     * Each call replaces all three stored names together, so afterwards the current, Localytics
     * and source names in the shared state all come from this one event.
     */
    @Override
    public void updateState(final GlobalTrackingInfo aGlobalTrackingInfo) {

        aGlobalTrackingInfo.setSourceScreenName(sourceScreenName);
        aGlobalTrackingInfo.setCurrentScreenName(screenName);
        aGlobalTrackingInfo.setLocalyticsScreenName(localyticsScreenName);
    }

    @Override
    public String getGtmEventName() {
        return "screenView";
    }

    @Override
    public Map<String, Object> getGtmEventDataMap(final GlobalTrackingInfo aGlobalTrackingInfo,
                                                  final VideoTrackingInfo aVideoTrackingInfo) {

        // Only the GTM screen name is sent; the source and Localytics names reach other events
        // through the state update instead.
        return DataLayer.mapOf(
                "screenName", screenName
        );
    }

    @Override
    public String toString() {
        return "ScreenOpenEvent{" +
                "screenName='" + screenName + '\'' +
                ", localyticsScreenName='" + localyticsScreenName + '\'' +
                ", sourceScreenName='" + sourceScreenName + '\'' +
                '}';
    }

    /**
     * A screen implements this interface to report itself: getScreenName returns its name, and
     * prepareScreenOpenEvent builds the ScreenOpenEvent for that screen.
     */
    public interface ScreenOpenEventClient {

        String SCREEN_NAME_START = "Start";
        String EXTRA_PARENT_SCREEN_NAME = "extra_parent_screen_name";
        String SCREEN_NAME_NEWSFEED = "HomeNewsfeed";
        String SCREEN_NAME_DEEP_LINK = "DeepLink";
        String SCREEN_NAME_CHANNEL = "Channel";
        String SCREEN_NAME_BLOG_LIST = "BlogList";
        String SCREEN_NAME_BROWSE = "Browse";
        /**
         * This constant has the same value "HomeNewsfeed" as SCREEN_NAME_NEWSFEED, so events built
         * from either cannot be told apart.
         */
        String SCREEN_NAME_HOME_DEFAULT = "HomeNewsfeed";
        String SCREEN_NAME_CHANNELS_TRENDING = "ChannelsTrending";
        String SCREEN_NAME_CHANNELS_RECENT = "ChannelsRecent";
        String SCREEN_NAME_CHANNELS_ALL = "ChannelsAll";
        String SCREEN_NAME_TOP_RATED = "HomeTopRated";
        String SCREEN_NAME_BLOG_ITEM = "BlogItem";
        String SCREEN_NAME_SEARCH_QUERY = "SearchQuery";
        String SCREEN_NAME_SEARCH_RESULT = "SearchResult";
        String SCREEN_NAME_MY_VIDEOS_WATCH_LATER = "WatchLater";
        String SCREEN_NAME_MY_VIDEOS_HISTORY = "History";
        String SCREEN_NAME_MY_VIDEOS_FOLLOWING = "Following";
        String SCREEN_NAME_INFO = "Info";
        String SCREEN_NAME_FEEDBACK = "Feedback";
        String SCREEN_NAME_SERIES = "Series";
        String SCREEN_NAME_GENRE = "Genre";
        String SCREEN_NAME_NEWSFEED_PLAYER = "FeedPlayer";
        String SCREEN_NAME_EPISODE_PLAYER = "EpisodePlayer";
        String SCREEN_NAME_MOVIE_PLAYER = "MoviePlayer";
        String SCREEN_NAME_HULU_SERIES = "HuluSeries";
        String SCREEN_NAME_HULU_CONTENT = "HuluContent";
        String SCREEN_NAME_HULU_PLAYER = "HuluPlayer";

        String getScreenName();

        ScreenOpenEvent prepareScreenOpenEvent();
    }
}
