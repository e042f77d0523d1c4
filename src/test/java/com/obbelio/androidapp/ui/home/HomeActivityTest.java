package com.obbelio.androidapp.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDialog;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDlgType;
import com.obbelio.androidapp.ui.start.StartActPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Backend;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home: the news feed of the stand-in with its central video card playing inline and muted, the top
 * rated sections, and the rate-us prompt on every N-th launch (N from the CMS configuration: 5).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Backend backend;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedAndTopRatedShowTheStandInsContent() {
        HomeActivity home = startHome(1);
        List<String> texts = Host.texts(home);

        assertTrue(texts.contains("Featured tonight"));
        assertTrue(texts.contains("Iron Harbor"));
        // The central video card plays inline, muted.
        ImageButton mute = (ImageButton) home.findViewById(R.id.card_player_controls_layer__mute_btn);
        assertEquals(R.drawable.ic_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertFalse(backend.server().received(Backend.API_HOST).stream().noneMatch(r -> r.uri.contains("/movies/1010/videos")));
        ((ViewPager) home.findViewById(R.id.act_home__view_pager)).setCurrentItem(1);
        Host.settle();
        assertTrue(Host.texts(home).contains("Latest movies"));
    }

    @Test
    public void rateUsIsAskedOnEveryFifthLaunchUnlessNeverIsChosen() {
        assertNull(rateUs(startHome(4)));
        assertNotNull(rateUs(startHome(5)));
        assertNull(rateUs(startHome(6)));
        assertNotNull(rateUs(startHome(10)));

        preferences.edit().putBoolean(RateUsDialog.PREF_DLG_RATE_US_NEVER_SHOW, true).apply();
        assertNull(rateUs(startHome(15)));
    }

    @Test
    public void aClosedHomesTopRatedTabLoadsNothingWhenTheUserLogsIn() {
        HomeActivity home = startHome(1);
        home.finish();
        Host.settle();
        int before = backend.server().received(Backend.API_HOST).size();

        AccountController account = TestEntryPoints.get(AccountController.class);
        account.login("demo@obbelio.example", "demo1234");
        Host.settle();
        List<StandInServer.Received> asked = backend.server().received(Backend.API_HOST);
        account.logout(home);
        Host.settle();
        // The login and the profile, but no page of the tab's sections.
        assertTrue(asked.subList(before, asked.size()).stream().noneMatch(r -> r.uri.contains("pageIndex")));
    }

    private HomeActivity startHome(int aLaunches) {
        preferences.edit().putInt(StartActPresenter.PREF_APP_LAUNCHES, aLaunches).apply();
        HomeActivity home = (HomeActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("extra_parent_screen_name", "Start"));
        assertFalse(home.isFinishing());
        return home;
    }

    private static Fragment rateUs(HomeActivity aHome) {
        return aHome.getSupportFragmentManager().findFragmentByTag(RateUsDialog.dlgTag(RateUsDlgType.YOU_BET));
    }
}
