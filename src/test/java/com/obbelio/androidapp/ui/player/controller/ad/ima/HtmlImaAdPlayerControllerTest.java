package com.obbelio.androidapp.ui.player.controller.ad.ima;

import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The HTML IMA player's daily error cap: errors its page reports count, and once today's count
 * reaches the cap the CMS sets, the player is no longer used.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlImaAdPlayerControllerTest {

    private static final String LOAD_ERROR =
            "{\"type\":\"adErrorEvent\",\"error\":{\"type\":\"adLoadError\",\"code\":1009,\"message\":\"No ads\",\"vastErrorCode\":303}}";

    @Test
    public void pageErrorsCountTowardsTheDailyCap() {
        HtmlImaAdPlayerController controller = new HtmlImaAdPlayerController(new PlayerFragment(), new AdTagUrlParser(null));
        controller.setMaxDailyErrorsCount(2);
        assertTrue(controller.canUse());

        controller.handleImaEvent(LOAD_ERROR);
        assertTrue(controller.canUse());
        controller.handleImaEvent(LOAD_ERROR);
        assertFalse(controller.canUse());

        // Without a cap from the CMS there is no limit.
        controller.setMaxDailyErrorsCount(null);
        assertTrue(controller.canUse());
    }
}
