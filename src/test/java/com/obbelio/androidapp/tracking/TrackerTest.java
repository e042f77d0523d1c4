/*
 * Sends events through the application's Tracker, taken from its object graph, and checks what
 * each tracking engine receives. A local server routes the AWS, Kibana and pixel host names to one
 * TrackingHandler, which keeps every request it gets, listed per host. A TLS tunnel for the Kibana
 * host sits in front of the same server. A Robolectric shadow records what reaches Firebase
 * Analytics. GTM and Localytics are read back from their data layer and tagged events. Delivery
 * does not happen at once, so each check polls through await, which also drains the main looper.
 */
package com.obbelio.androidapp.tracking;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.localytics.android.Localytics;
import com.obbelio.androidapp.ObbelioApplication;
import com.obbelio.androidapp.tracking.events.ad.AdClickEvent;
import com.obbelio.androidapp.tracking.events.technical.PlayerTypeEvent;
import com.obbelio.androidapp.tracking.events.user.SeeAllClickEvent;
import com.obbelio.androidapp.tracking.events.video.VideoChangeLanguageEvent;
import com.obbelio.androidapp.tracking.events.video.VideoStartEvent;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;
import stubs.server.TlsTunnel;
import stubs.server.TrackingHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An event sent through the Tracker reaches each engine its type names (GTM, AWS, pixel, Kibana,
 * Firebase, Localytics), and the HTTP engines' requests reach the tracking hosts with its fields.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = TrackerTest.ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class TrackerTest {

    /**
     * The ad click below carries this host in its tracking URL, which is how the pixel request
     * reaches the handler's route.
     */
    private static final String PIXEL_HOST = "pixel.tracking.example";

    /** Keeps what the engine hands to Firebase Analytics, whose own upload needs a Firebase project. */
    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {
        /**
         * Static, so the test reads it without the shadow instance Robolectric creates. It is
         * never cleared, so entries from earlier tests stay, and the check uses contains rather
         * than a size.
         */
        static final List<String> logged = new CopyOnWriteArrayList<>();

        @Implementation
        protected void logEvent(String aName, Bundle aParams) {
            // Stores the event name and its ITEM_ID joined by one space, the form the test
            // matches, e.g. "video_start 1000000001".
            logged.add(aName + " " + aParams.getString(FirebaseAnalytics.Param.ITEM_ID));
        }
    }

    private StandInServer server;
    private TlsTunnel tunnel;
    /**
     * One handler serves all three routes; hits(host) returns that host's requests separately.
     */
    private final TrackingHandler hosts = new TrackingHandler();
    private Tracker tracker;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().route(TrackingHandler.AWS_HOST, hosts).route(TrackingHandler.KIBANA_HOST, hosts)
                .route(PIXEL_HOST, hosts).start();
        // Kibana is the host reached over TLS; the tunnel fronts the same server under that name.
        tunnel = new TlsTunnel(server, TrackingHandler.KIBANA_HOST).start();
        // The application's own Tracker, so events go to the engines the app configures.
        tracker = ((ObbelioApplication) RuntimeEnvironment.getApplication()).getObjectGraph().get(Tracker.class);
    }

    @After
    public void tearDown() throws Exception {
        tunnel.stop();
        server.stop();
    }

    @Test
    public void eventsReachTheEnginesTheirTypesName() throws Exception {
        // Sets the global player type before any event is tracked; the Firebase check below
        // expects the video start of the local player, so this call has to come first.
        tracker.updateGlobalState(new PlayerTypeEvent(GlobalTrackingInfo.TrackingPlayerType.LOCAL));
        tracker.track(new VideoStartEvent("1000000001", "Movie One", "12", "Drama", "movie", "en", "de",
                "session-1", "HD", 5400, 120, null, null));
        tracker.track(new SeeAllClickEvent("Popular", 2, true));
        // The last argument is the ad's tracking URL on PIXEL_HOST, where the pixel request is
        // expected.
        tracker.track(new AdClickEvent("vi", "1000000001", "Movie One", "movie", "12", "preroll", "http://" + PIXEL_HOST));

        // AWS: the video start and the ad click, each under its event type.
        await(() -> hosts.hits(TrackingHandler.AWS_HOST).size() == 2);
        // Two AWS hits are told apart by path: /content_play for the video start, /ads for the ad
        // click.
        TrackingHandler.Hit start = hit(TrackingHandler.AWS_HOST, "/content_play");
        assertEquals("start", start.fields.get("type"));
        assertEquals("1000000001", start.fields.get("content_id"));
        assertEquals("session-1", start.fields.get("view_session_id"));
        assertEquals("ad_click", hit(TrackingHandler.AWS_HOST, "/ads").fields.get("type"));

        // Pixel: the ad click, at the ad's own tracking URL.
        await(() -> hosts.hits(PIXEL_HOST).size() == 1);
        // Exactly one pixel hit is awaited, so the first is the ad click.
        TrackingHandler.Hit pixel = hosts.hits(PIXEL_HOST).get(0);
        assertEquals("ad", pixel.fields.get("cat"));
        assertEquals("1000000001", pixel.fields.get("assetid"));

        // Kibana: the video start, wrapped with the app's data, behind Basic auth.
        await(() -> hosts.hits(TrackingHandler.KIBANA_HOST).size() == 1);
        TrackingHandler.Hit log = hosts.hits(TrackingHandler.KIBANA_HOST).get(0);
        // The body is also the failure message below, so a failed check prints what Kibana
        // received.
        assertEquals("POST", log.method);
        assertTrue(log.authorization.startsWith("Basic "));
        assertTrue(log.body, log.body.contains("\"EmbeddedEvent\":\"VideoStartEvent\"") && log.body.contains("1000000001"));

        // Firebase: the video start of the local player.
        await(() -> ShadowFirebaseAnalytics.logged.contains("video_start 1000000001"));

        // GTM and Localytics: the see-all click.
        DataLayer dataLayer = TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer();
        // GTM pushes go into the data layer and may land later, so the label is polled before the
        // action is checked.
        await(() -> "Popular".equals(dataLayer.get("eventLabel")));
        assertEquals("See All", dataLayer.get("eventAction"));
        await(() -> seeAll() != null);
        // The event was built with row 2 and Localytics is expected to hold "3", so the row number
        // goes up by one on its way there.
        assertEquals("3", seeAll().attributes.get("Row Number"));
    }

    @Test
    public void aLanguageSwitchReachesGtmAsALanguageChange() throws Exception {
        tracker.track(new VideoChangeLanguageEvent("1000000001", "Movie One", "12", "movie", "en", "de", null, null));

        DataLayer dataLayer = TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer();
        await(() -> "Audio".equals(dataLayer.get("languageChangeType")));
        assertEquals("Language Change", dataLayer.get("eventAction"));
    }

    /**
     * Returns the first hit at that host with exactly that path. If there is none, the error lists
     * every hit the host received, to show what came instead.
     */
    private TrackingHandler.Hit hit(String aHost, String aPath) {
        for (TrackingHandler.Hit hit : hosts.hits(aHost)) {
            if (hit.path.equals(aPath)) {
                return hit;
            }
        }
        throw new AssertionError("nothing at " + aHost + aPath + ": " + hosts.hits(aHost));
    }

    /**
     * The first tagged event named "See All", or null while none has come yet; await polls on that
     * null.
     */
    private static Localytics.TaggedEvent seeAll() {
        for (Localytics.TaggedEvent tagged : Localytics.getTaggedEvents()) {
            if (tagged.name.equals("See All")) {
                return tagged;
            }
        }
        return null;
    }

    /**
     * Polls up to 100 times, sleeping 100 ms and draining the main looper each round, so about ten
     * seconds at most. A condition already true returns without sleeping. The condition is checked
     * once more at the end, and false fails the test.
     */
    private static void await(Callable<Boolean> aCondition) throws Exception {
        for (int i = 0; i < 100 && !aCondition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", aCondition.call());
    }
}
