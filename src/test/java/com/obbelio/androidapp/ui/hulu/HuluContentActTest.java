/*
 * Walks the partner catalogue screen by screen: it starts the content activity with a navigation
 * item in its intent, then taps the first card of the visible list to get the series screen's
 * intent. It starts that intent, taps again to reach the player, and checks the address the
 * player's web view loaded. clickFirst and findList connect the steps: each screen is launched
 * from the last intent the previous screen started, not from a real activity stack.
 */
package com.obbelio.androidapp.ui.hulu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.hulu.content.HuluContentAct;
import com.obbelio.androidapp.ui.navigation.HuluNavigationItem;
import com.obbelio.androidapp.ui.navigation.NavigationItem;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * The partner catalogue, opened as Home's "see all" opens it: its series tab lists the stand-in's
 * partner series, a series shows its episodes, an episode plays in the partner's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HuluContentActTest {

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
    public void seriesTabSeriesAndPlayerShowThePartnersCatalogue() {
        // The navigation item travels in the intent under the mNavigationItem extra, built with
        // the partner content type and a null second argument.
        Activity content = Host.start(new Intent(RuntimeEnvironment.getApplication(), HuluContentAct.class)
                .putExtra("mNavigationItem", new HuluNavigationItem(NavigationItem.Type.HULU_CONTENT, null, "Hulu")));
        assertTrue(Host.texts(content).contains("Northern Skies"));

        Activity series = Host.start(clickFirst(content));
        assertTrue(Host.texts(series).contains("#1-1 First Flight"));

        Activity player = Host.start(clickFirst(series));
        WebView web = (WebView) player.findViewById(R.id.act_hulu_player__web);
        // getLastLoadedUrl records the latest address given to the web view, so this pins the
        // episode's page including its language query.
        assertEquals("http://www.videoportal.example/partner/hulu/hulu-501-1/?lang=en", shadowOf(web).getLastLoadedUrl());
    }

    /** Taps the first card of the screen's list and gives the intent that starts. */
    private static Intent clickFirst(Activity aActivity) {
        RecyclerView list = findList(aActivity.getWindow().getDecorView());
        // Child 0 is the first card laid out, which is the list's first item only while the list
        // is at its top.
        list.getChildAt(0).performClick();
        Host.settle();
        List<Intent> started = Host.started(aActivity);
        // The last recorded intent is the one this tap produced; an empty record would make get
        // throw here.
        return started.get(started.size() - 1);
    }

    private static RecyclerView findList(View aView) {
        // isShown skips lists on hidden pages, so the depth-first search in child order returns
        // the first visible list, or null when none is visible, which makes clickFirst throw.
        if (aView instanceof RecyclerView && aView.isShown()) {
            return (RecyclerView) aView;
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) aView).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
