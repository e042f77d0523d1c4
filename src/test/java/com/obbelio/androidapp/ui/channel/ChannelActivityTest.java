/*
 * Exercises the channel page, against a backend started for each test, with a user signed in
 * through the app's AccountController before each test. The first test selects every pager page in
 * turn and collects texts to find a series, a movie and the about text. It then presses follow and
 * checks that the backend records channel 1 as followed by that email. The second test builds the
 * page with an ActivityController, recreates it, and checks that it neither finishes nor loses its
 * title before driving it through pause, stop and destroy.
 */
package com.obbelio.androidapp.ui.channel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.ObbelioApplication;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.AccountController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A channel page: its series, movies and about tabs from the stand-in; follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    private static final String EMAIL = "demo@obbelio.example";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        ObbelioApplication app = (ObbelioApplication) RuntimeEnvironment.getApplication();
        // settle lets the login finish before any page is opened, so the follow below is made as
        // the signed-in user.
        app.getObjectGraph().get(AccountController.class).login(EMAIL, "demo1234");
        Host.settle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tabsShowTheChannelsSeriesMoviesAndAboutAndFollowFollows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
                .putExtra("EXTRA_CHANNEL_PAGE_INIT_INFO", new ChannelActivity.ChannelPageInitInfo("1", "Indie Screen", null, null, null));
        Activity channel = Host.start(intent);
        ViewPager pager = (ViewPager) channel.findViewById(R.id.act_channel__view_pager);
        List<String> texts = new ArrayList<>();
        // Each page is selected and settled before its texts are read, so tabs that load when
        // shown have their content in place.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            Host.settle();
            texts.addAll(Host.texts(pager));
        }
        assertTrue(texts.contains("Harbor Lights"));
        assertTrue(texts.contains("Orbit of Strangers"));
        assertTrue(texts.contains("Independent films and series from small studios."));

        channel.findViewById(R.id.act_channel__follow_btn).performClick();
        Host.settle();
        // followedChannels gives the ids followed by that email; the cast makes assertEquals
        // compare numbers instead of an int against an Integer object.
        assertEquals(1, (int) backend.followedChannels(EMAIL).get(0));
    }

    // Runs after the follow case (JUnit's default order): a channel page opened before it in this
    // JVM keeps that follow from reaching the stand-in.
    @Test
    public void aRecreatedChannelPageStaysOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
                .putExtra("EXTRA_CHANNEL_PAGE_INIT_INFO", new ChannelActivity.ChannelPageInitInfo("1", "Indie Screen", null, null, null));
        // setup takes the page through create, start, resume and visible, so recreate acts on a
        // page that is fully shown.
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, intent).setup();

        controller.recreate();
        Host.settle();
        assertFalse(controller.get().isFinishing());
        assertTrue(Host.texts(controller.get()).contains("Indie Screen"));
        // Ends the lifecycle so the recreated page does not outlive the test.
        controller.pause().stop().destroy();
    }
}
