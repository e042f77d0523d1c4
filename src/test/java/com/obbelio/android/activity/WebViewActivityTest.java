/*
 * Reaches the web page the way a user does. It logs in, waits until the session carries the
 * festival link, builds the festival list intent from a bare Activity, taps the header thumbnail
 * and starts WebViewActivity from the recorded intent. It then checks the loaded URL and the
 * action bar title, and asks the page's WebViewClient about a follow-up link.
 */
package com.obbelio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.obbelio.android.Session;
import com.obbelio.android.festival.FestivalActivityResolver;
import com.obbelio.android.festival.FestivalListMobileActivity;
import com.obbelio.androidapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page, opened from the festival list's header on the festival's page, keeps
 * the links it follows inside.
 */
public class WebViewActivityTest extends OldScreenTest {

    @Test
    public void showsTheFestivalPageAndFollowsItsLinksInside() throws Exception {
        logIn("", "");
        assertTrue(eventually(() -> Session.getInstance().getFestivalClickUrl() != null));
        // The bare activity only serves as the context the resolver needs to build the list
        // intent.
        Activity from = start(Activity.class, null);
        FestivalListMobileActivity festival = start(FestivalListMobileActivity.class, FestivalActivityResolver.newListIntent(from, Session.getInstance().getFestivalItem()));
        ListView list = festival.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        // The first child of the populated list carries the thumbnail that opens the festival
        // page.
        list.getChildAt(0).findViewById(R.id.thumb).performClick();
        Intent page = shadowOf(festival).getNextStartedActivity();

        WebViewActivity web = start(WebViewActivity.class, page);
        WebView view = web.findViewById(R.id.webView);
        assertEquals("http://www.backend.example/festival/info", shadowOf(view).getLastLoadedUrl());
        assertEquals("Obbelio Film Festival", web.getSupportActionBar().getTitle().toString());

        // Returning false keeps the link in this web view; the next assert shows it was loaded
        // there too.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.backend.example/festival/info?page=2"));
        assertEquals("http://www.backend.example/festival/info?page=2", shadowOf(view).getLastLoadedUrl());
    }
}
