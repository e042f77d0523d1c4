/*
 * Runs the video-ad SDK end to end under Robolectric. Each test starts a StandInServer that routes
 * AD_HOST and CONFIG_HOST to a ViAdServer, plus a TlsTunnel for both hosts. The media player is
 * shadowed so that any file plays for MEDIA_MS, and time advances only when a test idles the main
 * looper. Assertions read two shared records: callbacks, which holds the SDK's events and errors
 * as strings, and the tracking hits recorded by ViAdServer. waitFor links both threads, idling the
 * looper until work on the SDK's threads shows up in those records.
 */
package ai.vi.mobileads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ai.vi.mobileads.http.HttpRequest;
import ai.vi.mobileads.video.VideoTextureView;

import stubs.server.StandInServer;
import stubs.server.TlsTunnel;
import stubs.server.ViAdServer;

/**
 * The player's job: a video ad is requested from the ad server, its media downloaded and played
 * in the ad view, its tracking urls hit and the callback told; a failed request reports its error.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ViVideoAdTest {
    /**
     * At 30,000 the quarter marks fall at 7,500, 15,000 and 22,500.
     */
    private static final int MEDIA_MS = 30_000;

    private ViAdServer adServer;
    private StandInServer server;
    private TlsTunnel tunnel;
    /**
     * Holds event type names and errors as "TYPE: message" in arrival order; the tests compare its
     * toString.
     */
    private final List<String> callbacks = new ArrayList<>();
    private final ViAdCallback callback = new ViAdCallback() {
        @Override
        public void onAdEvent(ViAdEvent event) {
            callbacks.add(event.type.name());
        }

        @Override
        public void onAdError(ViAdError error) {
            callbacks.add(error.type + ": " + error.message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // "placement-1" is the placement this server knows; the failure test uses "unknown" and
        // expects "Unknown placement".
        adServer = new ViAdServer("placement-1");
        server = new StandInServer().route(ViAdServer.AD_HOST, adServer).route(ViAdServer.CONFIG_HOST, adServer).start();
        tunnel = new TlsTunnel(server, ViAdServer.AD_HOST, ViAdServer.CONFIG_HOST).start();
        // The device's media player: the downloaded file plays for MEDIA_MS, its first frame shown at 1 ms.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    @After
    public void tearDown() throws Exception {
        // Stops in the reverse order of setUp.
        tunnel.stop();
        server.stop();
    }

    @Test
    public void playsVideoAdAndTracksIt() throws Exception {
        // ViOptions(false, null) is the same in every test here.
        ViSdk sdk = ViSdk.init(RuntimeEnvironment.getApplication(), new ViOptions(false, null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViAdView adView = new ViAdView(activity);
        activity.setContentView(adView);

        ViVideoAd ad = sdk.createVideoAd(ViAdPlacement.create("placement-1"), adView, callback);
        ad.loadAd(true);
        // The ad counts as loaded once a VideoTextureView appears anywhere in the ad view's tree.
        waitFor(() -> find(adView, VideoTextureView.class) != null);
        // Only AD_LOADED has arrived at this point, because playback waits for a surface.
        assertEquals("[AD_LOADED]", callbacks.toString());
        // the window gives the video its surface, and its first frame shows
        VideoTextureView video = find(adView, VideoTextureView.class);
        // The 64x36 size is arbitrary; playback needs only the surface.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 36);
        // Advancing 1 ms reaches the rendering-start info scheduled in setUp, which the start
        // tracking follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        waitFor(() -> adServer.trackingHits().contains("start"));
        assertTrue(ad.isPlaying());

        // The list is indexed alongside the loop, so mark i+1 of 4 expects quartiles[i].
        List<String> quartiles = List.of("firstQuartile", "midpoint", "thirdQuartile");
        for (int i = 0; i < quartiles.size(); i++) {
            // just before the quarter mark, within the percent that counts as reaching it
            playTo(video, MEDIA_MS / 4 * (i + 1) - MEDIA_MS / 300);
            String quartile = quartiles.get(i);
            waitFor(() -> adServer.trackingHits().contains(quartile));
        }
        // Playing to the full duration ends the media, which triggers "complete".
        playTo(video, MEDIA_MS);
        waitFor(() -> adServer.trackingHits().contains("complete"));

        assertEquals("[AD_LOADED, AD_STARTED, AD_COMPLETED]", callbacks.toString());
        List<String> hits = adServer.trackingHits();
        // Sorting makes the check independent of arrival order across threads; creativeView is
        // expected twice.
        hits.sort(null);
        assertEquals(List.of("complete", "creativeView", "creativeView", "firstQuartile", "impression", "midpoint",
                "start", "thirdQuartile"), hits);
        // The media file must have been fetched from the ad host.
        assertTrue(server.received(ViAdServer.AD_HOST).stream().anyMatch(r -> r.uri.equals("/media/ad.mp4")));
        // The config request body must carry the sdk_type field.
        assertTrue(server.received(ViAdServer.CONFIG_HOST).stream().anyMatch(r -> r.body.contains("\"sdk_type\":\"vi_android\"")));
    }

    @Test
    public void failedRequestReportsLoadingError() throws Exception {
        ViSdk sdk = ViSdk.init(RuntimeEnvironment.getApplication(), new ViOptions(false, null));
        ViVideoAd ad = sdk.createVideoAd(ViAdPlacement.create("unknown"), new ViAdView(RuntimeEnvironment.getApplication()), callback);

        ad.loadAd(true);
        // The SDK reports through the callback, so the test waits for the first entry.
        waitFor(() -> !callbacks.isEmpty());

        assertEquals("[AD_LOADING_ERROR: Unknown placement]", callbacks.toString());
    }

    /**
     * Only the server's NO_ADS, BAD_PLACEMENT_ID and REQ_VALIDATION_FAILED errors pass their
     * message (or their code) on; every other answer is an UNKNOWN_ERROR.
     */
    @Test
    public void serverAnswersMapToLoadingErrors() throws Exception {
        // Each row holds the HTTP status, the body, and the text expected after "AD_LOADING_ERROR:
        // ".
        String[][] answers = {
                {"200", "{\"status\":\"ERROR\",\"error\":{\"code\":\"NO_ADS\",\"message\":\"\"}}", "NO_ADS"},
                {"400", "{\"status\":\"ERROR\",\"error\":{\"code\":\"REQ_VALIDATION_FAILED\",\"message\":\"no device\"}}", "no device"},
                {"200", "{\"status\":\"ERROR\",\"error\":{\"code\":\"RATE_LIMITED\",\"message\":\"later\"}}", "UNKNOWN_ERROR"},
                {"200", "{\"status\":\"OK\",\"uuid\":\"u1\"}", "UNKNOWN_ERROR"},
                {"200", "{\"status\":\"OK\",\"uuid\":\"u1\",\"data\":{\"ads\":[]}}", "UNKNOWN_ERROR"},
                {"502", "<html>Bad gateway</html>", "UNKNOWN_ERROR"},
        };
        ViSdk sdk = ViSdk.init(RuntimeEnvironment.getApplication(), new ViOptions(false, null));
        for (String[] answer : answers) {
            // Every row routes AD_HOST to a handler that answers with that row's status and body.
            server.route(ViAdServer.AD_HOST, exchange -> StandInServer.send(exchange, Integer.parseInt(answer[0]), "application/json", answer[1]));
            // Clearing before each ad keeps the rows independent, so waitFor sees only this ad's
            // callback.
            callbacks.clear();
            sdk.createVideoAd(ViAdPlacement.create("placement-1"), new ViAdView(RuntimeEnvironment.getApplication()), callback)
                    .loadAd(false);
            waitFor(() -> !callbacks.isEmpty());
            // The body is the assertion message, so a failure names its row.
            assertEquals(answer[1], "[AD_LOADING_ERROR: " + answer[2] + "]", callbacks.toString());
        }
    }

    /** A 200 answer whose body cannot be read (gzip in name only) ends the request as failed, not as a success without data. */
    @Test
    public void unreadableSuccessfulAnswerFailsTheRequest() throws Exception {
        server.route(ViAdServer.AD_HOST, exchange -> {
            // The header claims gzip while the body is plain JSON, which makes the body
            // unreadable.
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            StandInServer.send(exchange, 200, "application/json", "{\"status\":\"OK\"}");
        });
        HttpRequest<JSONObject> request = HttpRequest.postJson("https://" + ViAdServer.AD_HOST + "/api/v1/ads");

        request.executeAsync(Executors.newSingleThreadExecutor(), null);

        // future.get blocks until the request finishes; its result is false for a failed request.
        assertFalse(request.future.get());
    }

    /** Lets the video play on to the given position (the media player follows the looper's clock). */
    private static void playTo(VideoTextureView video, int positionMs) {
        // The idle time is the distance from the current position, so each call lands on
        // positionMs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(positionMs - video.getCurrentPosition()));
    }

    /**
     * A depth-first search that checks the view itself before its children in index order; it
     * returns the first match, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; the SDK's requests run on its own threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 seconds; each pass idles the main looper and then sleeps 20 ms so the
        // SDK's threads can progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
