/*
 * Exercises the VPAID player's event handling against a local ad server reached through a TLS
 * tunnel. Each test parses one fixed ad JSON into an Ad and feeds creative events to a player,
 * either through its JavaScript bridge or straight into handleVpaidEvent. The first test counts
 * the tracking requests the server records. The second captures external tracker calls through a
 * dynamic proxy. The third drives a PlaybackAdPlayer through start, pause, error and resume and
 * records its listener callbacks. setUp runs before each test so the SDK and servers exist, and
 * tearDown stops the tunnel before the server it was given.
 */
package ai.vi.mobileads.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.vi.mobileads.api.ViAdView;
import ai.vi.mobileads.api.ViExternalAdTracker;
import ai.vi.mobileads.api.ViOptions;
import ai.vi.mobileads.api.ViSdk;
import ai.vi.mobileads.core.Ad;
import ai.vi.mobileads.core.AdListener;
import ai.vi.mobileads.core.AdType;
import ai.vi.mobileads.core.PlaybackAdPlayer;
import ai.vi.mobileads.core.TrackingEvent;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubs.server.StandInServer;
import stubs.server.TlsTunnel;
import stubs.server.ViAdServer;

/**
 * A VPAID creative's events hit the item's tracking urls: its quartiles those of the 25, 50 and
 * 75 percent marks; its volume changes reach the external trackers, and its error is retried with
 * the ad's next item.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VpaidTrackingTest {
    /**
     * Every tracking url is this prefix followed by an event name, and the first test asserts on
     * those names.
     */
    private static final String TRACK = "https://appserver.example/track?e=";
    /**
     * One ad "a" whose only item is a VPAID JavaScript creative. Impression, start and complete
     * map directly to urls, while the quartiles come from playback percentages 25, 50 and 75. The
     * third test's replace matches the closing playlist text verbatim, so editing that text breaks
     * the test.
     */
    private static final String AD = "{\"ads\":[{\"ad_id\":\"a\",\"adParameters\":\"{}\",\"media_content\":[{\"type\":\"vpaid\","
            + "\"mime_type\":\"application/javascript\",\"content_url\":\"https://appserver.example/vpaid.js\"}],"
            + "\"tracking\":{\"impression\":[\"" + TRACK + "impression\"],\"start\":[\"" + TRACK + "start\"],"
            + "\"complete\":[\"" + TRACK + "complete\"],\"playback\":{\"percentage\":{\"25\":[\"" + TRACK + "firstQuartile\"],"
            + "\"50\":[\"" + TRACK + "midpoint\"],\"75\":[\"" + TRACK + "thirdQuartile\"]}}}}],"
            + "\"playlist\":{\"sequence\":[\"a\"]}}";

    /**
     * All four are created anew in setUp for each test, so no recorded hit or registered adapter
     * carries over.
     */
    private ViAdServer adServer;
    private StandInServer server;
    private TlsTunnel tunnel;
    private ViSdk sdk;

    @Before
    public void setUp() throws Exception {
        adServer = new ViAdServer();
        // Both hosts route to the same ViAdServer, so config requests, ad requests and tracking
        // hits all land in one recorder.
        server = new StandInServer().route(ViAdServer.AD_HOST, adServer).route(ViAdServer.CONFIG_HOST, adServer).start();
        // The tunnel takes the already started server and the same two hosts, so it must start
        // after server.start().
        tunnel = new TlsTunnel(server, ViAdServer.AD_HOST, ViAdServer.CONFIG_HOST).start();
        // The second test registers its external adapter on this instance.
        sdk = ViSdk.init(RuntimeEnvironment.getApplication(), new ViOptions(false, null));
    }

    @After
    public void tearDown() throws Exception {
        // The tunnel stops first, while the server it forwards to is still up.
        tunnel.stop();
        server.stop();
    }

    @Test
    public void creativeEventsHitTrackingUrls() throws Exception {
        // Item 0 is the VPAID creative, the only item in AD.
        Ad ad = Ad.parse("u1", new JSONObject(AD));
        VpaidPlayer player = new VpaidPlayer("placement-1", AdType.VIDEO, ad.adItems.get(0), ad.id, TrackingEvent.ALL_EVENTS);
        player.attachView(new ViAdView(RuntimeEnvironment.getApplication()));

        // After attachView, the WebView's shadow returns the object registered as "viVpaidBridge".
        // Events pushed through it take the same path as the creative's script.
        VpaidPlayer.Bridge bridge = (VpaidPlayer.Bridge) shadowOf(player.webView).getJavascriptInterface("viVpaidBridge");
        for (String event : List.of("AdImpression", "AdVideoStart", "AdVideoFirstQuartile", "AdVideoMidpoint",
                "AdVideoThirdQuartile", "AdVideoComplete")) {
            // These events carry no data, hence the empty argument.
            bridge.onVpaidEvent(event, "");
        }
        // Runs the work the bridge posted to the main looper. The polling loop below then waits
        // for the server to record the requests.
        shadowOf(Looper.getMainLooper()).idle();

        // Polls every 20 ms for up to 10 s until six hits arrive. On timeout, the assertion
        // reports whatever did arrive.
        long end = System.currentTimeMillis() + 10_000;
        while (adServer.trackingHits().size() < 6 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<String> hits = adServer.trackingHits();
        // Sorting with null uses natural String order, so the expected list is alphabetical, not
        // the order the events were sent.
        hits.sort(null);
        assertEquals(List.of("complete", "firstQuartile", "impression", "midpoint", "start", "thirdQuartile"), hits);
    }

    /** The creative's volume 0 reaches the external trackers as muted, a volume above it as unmuted. */
    @Test
    public void volumeChangesReachExternalTrackersAsMuteFlags() throws Exception {
        List<Boolean> mutes = new ArrayList<>();
        // The proxy keeps only adVolumeChanged's second argument, the mute flag, and returns null
        // for every call.
        sdk.registerExternalAdapter((ViExternalAdTracker) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ViExternalAdTracker.class}, (proxy, method, args) -> {
                    if (method.getName().equals("adVolumeChanged")) {
                        mutes.add((Boolean) args[1]);
                    }
                    return null;
                }));
        Ad ad = Ad.parse("u1", new JSONObject(AD));
        VpaidPlayer player = new VpaidPlayer("placement-1", AdType.VIDEO, ad.adItems.get(0), ad.id, TrackingEvent.ALL_EVENTS);

        // No view is attached, so the event skips the WebView bridge. The volume arrives as a
        // string: "0" yields mute true, "1" yields false.
        player.handleVpaidEvent("AdVolumeChange", "0");
        player.handleVpaidEvent("AdVolumeChange", "1");

        assertEquals(List.of(true, false), mutes);
    }

    /**
     * The creative fails while the ad is paused, so its retry waits for resume; the ad's only other
     * item is not playable (its download failed), so the ad fails and its player stays released.
     */
    @Test
    public void retryOnResumeWithNoPlayableItemLeftKeepsThePlayerReleased() throws Exception {
        // Item "b" is a plain mp4 video with only a start tracking url.
        String video = "{\"ad_id\":\"b\",\"media_content\":[{\"type\":\"video\",\"mime_type\":\"video/mp4\","
                + "\"content_url\":\"https://appserver.example/b.mp4\"}],\"tracking\":{\"start\":[\"" + TRACK + "start\"]}}";
        // The replace splices "b" into the ads array after "a" and extends the playlist to a then
        // b.
        Ad ad = Ad.parse("u1", new JSONObject(AD.replace("],\"playlist\":{\"sequence\":[\"a\"]}}",
                "," + video + "],\"playlist\":{\"sequence\":[\"a\",\"b\"]}}")));
        // Marks b's media invalid, so after a fails the ad has nothing left to play.
        ad.adItems.get(1).mediaContent.invalid = true;
        List<String> calls = new ArrayList<>();
        // The listener proxy records every callback name, so the assertion checks both which
        // callbacks fired and how many.
        PlaybackAdPlayer player = new PlaybackAdPlayer("placement-1", AdType.VIDEO, ad, (AdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AdListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        // The pause comes before the error, so the player defers its retry instead of moving on at
        // once.
        player.start();
        player.pause();
        ((VpaidPlayer) player.mediaPlayer).handleVpaidEvent("AdError", "creative not loaded");

        // Resuming runs the deferred retry. With b unplayable, this gives exactly one onAdFailed
        // and leaves the player released.
        player.resume();

        assertEquals(List.of("onAdFailed"), calls);
        assertTrue(player.isReleased());
    }
}
