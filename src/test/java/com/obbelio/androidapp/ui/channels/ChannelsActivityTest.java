/*
 * Opens the channels screen from its navigation intent with a user signed in, against a backend
 * started for each test. It presses the first channel card's follow button twice and checks that
 * the backend's followed list goes from one entry to none. It then selects each of three tabs and
 * checks that each shows at least one known channel name.
 */
package com.obbelio.androidapp.ui.channels;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ObbelioApplication;
import com.obbelio.androidapp.ui.navigation.ChannelsNavigationItem;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The channels: the recent, trending and all tabs list the stand-in's channels; a signed-in user
 * follows and unfollows one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

    private static final String EMAIL = "demo@obbelio.example";
    /**
     * The channel names the backend serves; a tab passes if it shows any one of them.
     */
    private static final List<String> CHANNELS = Arrays.asList("Indie Screen", "Doc World", "Laugh Track", "Family Time", "Night Shift");

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        ObbelioApplication app = (ObbelioApplication) RuntimeEnvironment.getApplication();
        app.getObjectGraph().get(AccountController.class).login(EMAIL, "demo1234");
        Host.settle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tabsListTheChannelsAndFollowToggles() {
        Activity channels = Host.start(NavigationUtil.getChannelsNavIntent(RuntimeEnvironment.getApplication(), new ChannelsNavigationItem()));
        ViewPager pager = (ViewPager) channels.findViewById(R.id.act_channels__view_pager);
        // findViewById finds the first card's button; the second press below reaches the same
        // view, so it undoes the first.
        channels.findViewById(R.id.card_view_channel__follow_btn).performClick();
        Host.settle();
        assertEquals(1, backend.followedChannels(EMAIL).size());

        channels.findViewById(R.id.card_view_channel__follow_btn).performClick();
        Host.settle();
        assertTrue(backend.followedChannels(EMAIL).isEmpty());

        // Three pages: the recent, trending and all tabs.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            Host.settle();
            // disjoint is false once the two lists share a name; the page index in the message
            // shows which tab failed.
            assertFalse("page " + page, Collections.disjoint(CHANNELS, Host.texts(pager)));
        }
    }
}
