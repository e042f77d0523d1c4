package com.obbelio.androidapp.ui.player.controller.ad;

import android.content.Intent;
import android.net.Uri;

import com.obbelio.android.common.utils.VideoUtils.AdRollType;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity;
import com.obbelio.androidapp.ui.player.activity.PlayerScreenTest;
import com.obbelio.androidapp.ui.player.config.PlaybackAdConfiguration;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.event.PlayerEventObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.Backend;
import stubs.server.VastAdServer;
import stubs.server.ViAdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pre-, mid- and post-roll rules that decide when the player stops the content for an ad, and
 * the pre-roll of a title opened from the start.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdShowControllerTest {

    /** One pre-roll, mid-rolls in pods of two every 600 s, one post-roll 10 s before the end. */
    private static PlaybackAdConfiguration config() {
        return new PlaybackAdConfiguration(1, 2, 1, 0, 600, 10, null);
    }

    @Test
    public void preRollPlaysOnceAtTheStartAndNotOnResumePastItsOffset() {
        AdShowController controller = new AdShowController(config(), new AdShowConfig("m1"));
        assertTrue(controller.checkContentPosition(0, 3600));
        assertEquals(AdRollType.PREROLL, controller.getRequestedRollType());
        // Frozen until the ad is done.
        assertFalse(controller.checkContentPosition(1, 3600));
        controller.onAdFinish();
        controller.unfreeze();
        assertFalse(controller.checkContentPosition(2, 3600));

        AdShowConfig resumed = new AdShowConfig("m1");
        resumed.setFirstPosition(120);
        assertFalse(new AdShowController(new PlaybackAdConfiguration(1, 0, 0, 60, 600, 10, null), resumed)
                .checkContentPosition(130, 3600));
    }

    @Test
    public void midRollsComeInPodsEveryIntervalAfterTheLastAd() {
        AdShowConfig showConfig = new AdShowConfig("m1");
        showConfig.setPreRolls(1);
        AdShowController controller = new AdShowController(config(), showConfig);
        assertFalse(controller.checkContentPosition(599, 3600));
        assertTrue(controller.checkContentPosition(600, 3600));
        assertEquals(AdRollType.MIDROLL, controller.getRequestedRollType());
        controller.onAdFinish();
        // The second ad of the pod follows straight away, then the pod is full.
        assertTrue(controller.isTimeForNextAd());
        controller.onAdFinish();
        assertFalse(controller.isTimeForNextAd());
        controller.unfreeze();
        assertFalse(controller.checkContentPosition(1199, 3600));
        assertTrue(controller.checkContentPosition(1200, 3600));
    }

    @Test
    public void postRollNearTheEndOnlyWithAKnownDuration() {
        AdShowConfig showConfig = new AdShowConfig("m1");
        showConfig.setPreRolls(1);
        showConfig.setLastPosition(3580);
        AdShowController controller = new AdShowController(config(), showConfig);
        assertFalse(controller.checkContentPosition(3589, 0));
        assertTrue(controller.checkContentPosition(3590, 3600));
        assertEquals(AdRollType.POSTROLL, controller.getRequestedRollType());
        controller.onAdError();
        controller.unfreeze();
        // An ad that failed still counts, so the post-roll is not asked for again.
        assertFalse(controller.checkContentPosition(3595, 3600));
    }

    @Test
    public void noAdConfigurationMeansNoAds() {
        AdShowController controller = new AdShowController(null, new AdShowConfig("m1"));
        assertFalse(controller.checkContentPosition(0, 3600));
        assertFalse(controller.checkContentPosition(3599, 3600));
        assertFalse(controller.isTimeForNextAd());
    }

    /**
     * From the start: a movie's deep link plays vi's pre-roll (the app's placement, from the vi
     * ad server) in vi's own player to its end, then the content; once the vi ad server has no ad
     * for the placement, the pre-roll comes from IMA, the SDK the CMS names.
     */
    @Test
    public void viPlaysThePreRollFromTheStartAndImaWhenViHasNoAd() throws Exception {
        Backend backend = Host.startBackend();
        try {
            List<String> events = new ArrayList<>();
            BasePlayerActivity movie = openMovie("1000-0100-1001");
            // the player holds its observers weakly: this one is held until the run is read
            PlayerEventObserver observer = PlayerScreenTest.recording(events);
            movie.getPlayerFragment().registerObserver(observer);
            Host.runFor(Duration.ofSeconds(40));
            movie.getPlayerFragment().unregisterObserver(observer);
            assertEquals(List.of("/track?e=start", "/track?e=complete"), backend.server().received(ViAdServer.AD_HOST).stream()
                    .map(r -> r.uri).filter(uri -> uri.matches("/track\\?e=(start|complete)")).collect(Collectors.toList()));
            assertTrue(events.contains(PlayerEvent.AD_FINISH_PLAYING.name()));
            assertTrue(events.lastIndexOf(PlayerEvent.PLAYBACK_UPDATE_PROGRESS.name()) > events.lastIndexOf(PlayerEvent.AD_FINISH_PLAYING.name()));
            assertTrue(backend.server().received(VastAdServer.HOST).isEmpty());

            backend.server().route(ViAdServer.AD_HOST, new ViAdServer());
            openMovie("1000-0100-1004");
            assertTrue(backend.server().received(VastAdServer.HOST).stream().anyMatch(r -> r.uri.contains("/ac?siteid=")));
        } finally {
            backend.stop();
        }
    }

    private static BasePlayerActivity openMovie(String aOriginId) {
        List<Intent> started = Host.started(Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("obbelio://movie/" + aOriginId))));
        return (BasePlayerActivity) Host.start(started.get(started.size() - 1));
    }
}
