/*
 * Starts the start screen with the launcher intent or with VIEW intents for app-scheme and web
 * links, against a backend started before and stopped after each test, and reads the intents it
 * starts through Host.started. The launch test also checks the CMS request, the launch counter in
 * default shared preferences and Home's feed. The link tests compare the started class names in
 * order and the id in the second intent's navigation item.
 */
package com.obbelio.androidapp.ui.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.ui.channel.ChannelActivity;
import com.obbelio.androidapp.ui.home.HomeActivity;
import com.obbelio.androidapp.ui.navigation.ContentNavigationItem;
import com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivity;
import com.obbelio.androidapp.ui.serie.SeriesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher and the deep links, as StartActivity hands them to IntentsHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Backend backend;
    /**
     * The application, used for the launch intent and for the default shared preferences.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void launcherLoadsTheSessionCountsTheLaunchAndOpensHomeWithTheFeed() {
        // getLaunchIntentForPackage resolves the launcher activity that the app's manifest
        // declares.
        Activity start = Host.start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        List<Intent> started = Host.started(start);
        // Exactly one intent, so a plain launch stacks no further screen on Home.
        assertEquals(1, started.size());
        assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("Start", started.get(0).getStringExtra("extra_parent_screen_name"));
        assertTrue(start.isFinishing());
        assertFalse("configuration loaded from the CMS", backend.server().received(Backend.CMS_HOST).isEmpty());
        // getInt falls back to 0 when the counter is missing, so reading 1 shows that exactly one
        // launch was counted.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt(StartActPresenter.PREF_APP_LAUNCHES, 0));

        Activity home = Host.start(started.get(0));
        assertTrue(Host.texts(home).contains("Featured tonight"));

        // A link opened while Home runs is no new launch.
        Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("obbelio://movie/123456789012")));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt(StartActPresenter.PREF_APP_LAUNCHES, 0));
    }

    @Test
    public void deepLinksOpenTheirTargetOverHomeAndAnUnknownLinkOpensHome() {
        // open lists class names in start order, so for each link Home must come before the
        // target.
        assertEquals(classes(HomeActivity.class, MoviePlayerActivity.class), open("obbelio://movie/123456789012"));
        assertEquals(classes(HomeActivity.class, MoviePlayerActivity.class), open("http://www.videoapp.example/movie/123456789012"));
        assertEquals(classes(HomeActivity.class, ChannelActivity.class), open("obbelio://channel?chid=3"));
        assertEquals(classes(HomeActivity.class), open("http://www.videoapp.example/about"));

        Activity start = Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("obbelio://movie/123456789012")));
        // Index 1 is the target after Home, here the movie player; its item carries the id taken
        // from the link path.
        ContentNavigationItem movie = (ContentNavigationItem) Host.started(start).get(1).getSerializableExtra("mNavigationItem");
        assertEquals("123456789012", movie.getOriginalId());
    }

    @Test
    public void aSeriesUrlWithItsTitleOpensTheSeries() {
        // The last path segment joins the id and a title slug; the assertion below expects only
        // the id part, 1000-0200-1000, in the item.
        Activity start = Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.videoapp.example/serie/1000-0200-1000-harbor-lights")));
        Intent series = Host.started(start).get(1);
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("1000-0200-1000", ((ContentNavigationItem) series.getSerializableExtra("mNavigationItem")).getOriginalId());
    }

    /**
     * Starts a VIEW intent for the URI and returns the class names of all intents that the started
     * screen started, in order.
     */
    private List<String> open(String aUri) {
        List<String> classes = new ArrayList<>();
        for (Intent intent : Host.started(Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(aUri))))) {
            classes.add(intent.getComponent().getClassName());
        }
        return classes;
    }

    /**
     * Maps classes to their names so the expected list compares directly with what open returns.
     */
    private static List<String> classes(Class<?>... aClasses) {
        List<String> names = new ArrayList<>();
        for (Class<?> c : aClasses) {
            names.add(c.getName());
        }
        return names;
    }
}
