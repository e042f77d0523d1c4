package com.obbelio.androidapp.ui.player.controller.ad;

import com.obbelio.android.common.utils.VideoUtils.AdRollType;
import com.obbelio.androidapp.ui.player.config.PlaybackAdConfiguration;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pre-, mid- and post-roll rules that decide when the player stops the content for an ad.
 */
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
}
