/*
 * Runs the search flow against a backend that setUp starts and tearDown stops for each test. Text
 * typed into the query screen's search view is checked against the suggestion list, a blank submit
 * must start nothing, and a real submit must start the result activity with the query in its
 * navigation item. That intent is then opened to check the tab counts and the movie page, and
 * built again through Robolectric to check that recreation keeps the activity alive.
 */
package com.obbelio.androidapp.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem;
import com.obbelio.androidapp.ui.search.query.CustomizedSearchView;
import com.obbelio.androidapp.ui.search.query.SearchQueryActivity;
import com.obbelio.androidapp.ui.search.result.SearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search: typing shows suggestions; a query opens the result tabs with what matches; an empty
 * query is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
    public void typingSuggestsAndAQueryOpensTheMatchingResults() {
        Activity query = Host.start(new Intent(RuntimeEnvironment.getApplication(), SearchQueryActivity.class));
        CustomizedSearchView searchView = (CustomizedSearchView) query.findViewById(R.id.act_search_query__search_view);

        // Passing false only sets the text without submitting, so the suggestions read next come
        // from typing alone.
        searchView.setQuery("harbor", false);
        Host.settle();
        List<String> suggestions = Host.texts(query.findViewById(R.id.act_search_query__suggestions));
        assertTrue(suggestions.contains("Iron Harbor"));
        assertTrue(suggestions.contains("Harbor Lights"));
        assertFalse(suggestions.contains("Paper Rockets"));

        // Two spaces with submit set; the assertion after it expects no started intent, so a query
        // of only whitespace is treated as empty.
        searchView.setQuery("  ", true);
        Host.settle();
        assertTrue(Host.started(query).isEmpty());

        searchView.setQuery("harbor", true);
        Host.settle();
        // Because the blank submit started nothing, index 0 of this list is the intent of this
        // submit.
        List<Intent> started = Host.started(query);
        assertEquals(SearchResultActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("harbor", ((SearchNavigationItem) started.get(0).getSerializableExtra("mNavigationItem")).getQuery());

        Activity results = Host.start(started.get(0));
        TabLayout tabs = (TabLayout) results.findViewById(R.id.act_search_result__tab_layout);
        // Tab 1 and tab 4 carry their match counts in brackets: one movie matches harbor, no
        // channel does.
        assertEquals("Movies (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("Channels (0)", tabs.getTabAt(4).getText().toString());
        ((ViewPager) results.findViewById(R.id.act_search_result__view_pager)).setCurrentItem(1);
        Host.settle();
        assertTrue(Host.texts(results).contains("Iron Harbor"));
        assertFalse(Host.texts(results).contains("Paper Rockets"));

        // A second activity is built from the same intent and taken through setup and recreate, as
        // after a configuration change; it must not finish itself.
        ActivityController<SearchResultActivity> recreated = Robolectric.buildActivity(SearchResultActivity.class, started.get(0)).setup();
        recreated.recreate();
        assertFalse(recreated.get().isFinishing());
    }
}
