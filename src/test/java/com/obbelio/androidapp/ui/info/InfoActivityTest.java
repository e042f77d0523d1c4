/*
 * Checks the info screen reached from home's drawer: each row opens the shared web view at its
 * expected address, the two bundled HTML pages exist as assets, and the licences row lists
 * libraries. Two further tests drive InfoActivity directly through Robolectric controllers, one
 * checking that back still finishes a recreated screen and one checking which screen
 * ActivityHolder keeps when an older one is destroyed. The open helper clicks a row, reads the
 * loaded address and presses back, so the next row can be reached from the list again.
 */
package com.obbelio.androidapp.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.ActivityHolder;
import com.obbelio.androidapp.ui.home.HomeActivity;
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Info, opened from the drawer: the FAQ, privacy and terms pages and the open-source licences.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pagesAndLicencesOpen() throws IOException {
        FragmentActivity home = (FragmentActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        NavigationDrawerMenuItem.Info.performAction(home);
        List<Intent> started = Host.started(home);
        // The drawer action only records an intent; starting the last one gives the info screen to
        // test.
        Activity info = Host.start(started.get(started.size() - 1));

        assertEquals("http://www.en.videosite.example/about/faq-mobile.aspx", open(info, R.id.act_info_faq_layout));
        assertEquals("file:///android_asset/obbelio_privacy_policy.html", open(info, R.id.act_info_policy_layout));
        assertEquals("file:///android_asset/obbelio_terms_and_conditions.html", open(info, R.id.act_info_terms_layout));
        // Opening and closing each asset throws IOException if a page the web view points at is
        // missing from the assets.
        info.getAssets().open("obbelio_privacy_policy.html").close();
        info.getAssets().open("obbelio_terms_and_conditions.html").close();

        info.findViewById(R.id.act_info_licences_layout).performClick();
        Host.settle();
        assertTrue(Host.texts(info).contains("• Dagger"));
    }

    @Test
    public void backLeavesARecreatedInfoScreen() {
        ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).setup();
        // recreate destroys the screen and builds a new one, as a configuration change does; back
        // must still finish the new instance.
        controller.recreate();
        Host.settle();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aScreenClosedBehindLeavesTheOneInFrontHeld() {
        ActivityController<InfoActivity> behind = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity front = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The older screen goes through pause, stop and destroy while the newer one stays resumed;
        // the older one's destroy must not take the holder away from the front screen.
        behind.pause().stop().destroy();
        assertSame(front, ActivityHolder.INSTANCE.getActivity());
    }

    /** Opens the page the row leads to and gives the address its web view loads, then goes back. */
    private static String open(Activity aInfo, int aRowId) {
        aInfo.findViewById(aRowId).performClick();
        Host.settle();
        // All three rows load into the same web view id, so the address read here is the one this
        // row just loaded.
        String url = shadowOf((WebView) aInfo.findViewById(R.id.frg_settings_web_view__web_view)).getLastLoadedUrl();
        // Going back returns to the rows, so the next call can find its row.
        aInfo.onBackPressed();
        Host.settle();
        return url;
    }
}
