/*
 * Starts home before each test and selects drawer items by id in the top or bottom navigation
 * view, reading the class of the last activity home started to see where each item leads. Every
 * item that opens a screen is checked against its activity class, including home itself. The
 * rate-us item is checked differently: it must set the preference that stops the rate-us prompt
 * from showing again.
 */
package com.obbelio.androidapp.ui.navigation;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;

import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.blogs.BlogPostsActivity;
import com.obbelio.androidapp.ui.browse.BrowseActivity;
import com.obbelio.androidapp.ui.channels.ChannelsActivity;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDialog;
import com.obbelio.androidapp.ui.debug.DebugActivity;
import com.obbelio.androidapp.ui.home.HomeActivity;
import com.obbelio.androidapp.ui.info.InfoActivity;
import com.obbelio.androidapp.ui.myvideos.MyVideosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The drawer of Home routes each item as NavigationDrawerMenuItem says.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerMenuItemTest {

    private Backend backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Started before home, so the requests home makes at start-up have a server to answer
        // them.
        backend = Host.startBackend();
        home = (HomeActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        // Home's own item is expected to start HomeActivity again rather than do nothing.
        assertEquals(HomeActivity.class.getName(), select(R.id.act_root__navigation_view_top, R.id.drawer_menu__home));
        assertEquals(ChannelsActivity.class.getName(), select(R.id.act_root__navigation_view_top, R.id.drawer_menu__channels));
        assertEquals(BrowseActivity.class.getName(), select(R.id.act_root__navigation_view_top, R.id.drawer_menu__browse));
        assertEquals(BlogPostsActivity.class.getName(), select(R.id.act_root__navigation_view_top, R.id.drawer_menu__blog));
        assertEquals(MyVideosActivity.class.getName(), select(R.id.act_root__navigation_view_top, R.id.drawer_menu__my_videos));
        assertEquals(InfoActivity.class.getName(), select(R.id.act_root__navigation_view_bottom, R.id.drawer_menu__info));
        assertEquals(DebugActivity.class.getName(), select(R.id.act_root__navigation_view_bottom, R.id.drawer_menu__debug));

        // The returned class is ignored here; only the item's effect on the preferences is
        // checked.
        select(R.id.act_root__navigation_view_bottom, R.id.drawer_menu__rate_us);
        // The false default means a missing preference fails the check just as a false one does.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean(RateUsDialog.PREF_DLG_RATE_US_NEVER_SHOW, false));
    }

    /** Selects the item in the drawer and returns the screen it started (null for none). */
    private String select(int aNavigationView, int aItem) {
        ((NavigationView) home.findViewById(aNavigationView)).getMenu().performIdentifierAction(aItem, 0);
        Host.settle();
        List<Intent> started = Host.started(home);
        // The component holds the intent's explicit target class; an empty record gives null,
        // which never equals a class name.
        return started.isEmpty() ? null : started.get(started.size() - 1).getComponent().getClassName();
    }
}
