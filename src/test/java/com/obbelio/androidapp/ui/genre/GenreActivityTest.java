/*
 * Opens GenreActivity with the intent NavigationUtil builds from a FilterNavigationItem, then
 * checks which titles Host.texts finds on screen as the sort spinner, a LanguageFilterEvent posted
 * on EventBus and the grid button change the list. Two tests recreate the activity through its
 * ActivityController to check that the chosen order and language survive. Host.settle after each
 * change lets the backend requests finish before the screen is read.
 */
package com.obbelio.androidapp.ui.genre;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.obbelio.android.common.utils.EventBus;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.SortOrder;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.LanguageFilterEvent;
import com.obbelio.androidapp.ui.common.filter.LanguageFilterDialog;
import com.obbelio.androidapp.ui.common.filter.LanguageFilterItem;
import com.obbelio.androidapp.ui.navigation.FilterNavigationItem;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The genre list: the movies of the stand-in; sort order, language and list or grid change what
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GenreActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // the sort spinner reports a selection as on a device, when it lays out (not at once on setSelection)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        // Cleared so later test classes get the default spinner behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        backend.stop();
    }

    @Test
    public void sortLanguageAndViewTypeChangeTheList() {
        FilterNavigationItem item = new FilterNavigationItem(ContentType.Movie, true);
        item.setTitle("Movies");
        // Alphabetical order brings Backyard Kings onto the screen and leaves Whispering Pines off
        // it.
        item.setSortOrder(SortOrder.Alphabetical);
        GenreActivity genre = (GenreActivity) Host.start(NavigationUtil.getFilterNavIntent(RuntimeEnvironment.getApplication(), item));
        List<String> texts = Host.texts(genre);
        // the sort spinner shows the item's order
        assertTrue(texts.contains("A-Z"));
        assertTrue(texts.contains("Backyard Kings"));
        assertFalse(texts.contains("Whispering Pines"));

        ((Spinner) genre.findViewById(R.id.tab_view_controls__sort_spinner)).setSelection(3);
        Host.settle();
        texts = Host.texts(genre);
        assertTrue(texts.contains("Whispering Pines"));
        assertFalse(texts.contains("Backyard Kings"));

        // Delivered to the activity through EventBus; French keeps Salt and Stone and drops
        // Whispering Pines.
        EventBus.post(new LanguageFilterEvent(new LanguageFilterItem("French", "fr")));
        Host.settle();
        texts = Host.texts(genre);
        assertTrue(texts.contains("Salt and Stone"));
        assertFalse(texts.contains("Whispering Pines"));

        RecyclerView list = (RecyclerView) genre.findViewById(R.id.act_genre_tab_view__recycler_view);
        // The list starts with a non-grid layout manager.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        genre.findViewById(R.id.tab_view_controls__grid_rb).performClick();
        Host.settle();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void aLanguageWithNothingStopsTheLoadingBar() {
        // VideoAssets in genre 6 with French chosen below leaves nothing to show.
        FilterNavigationItem item = new FilterNavigationItem(ContentType.VideoAssets, true);
        item.setTitle("Family");
        item.setGenreIds(Collections.singletonList("6"));
        GenreActivity genre = (GenreActivity) Host.start(NavigationUtil.getFilterNavIntent(RuntimeEnvironment.getApplication(), item));

        EventBus.post(new LanguageFilterEvent(new LanguageFilterItem("French", "fr")));
        Host.settle();
        assertTrue(Host.texts(genre).contains("Nothing in this language"));
        // The progress bar must end hidden even though the load returned nothing.
        assertEquals(View.GONE, genre.findViewById(R.id.main_toolbar__load_progress_bar).getVisibility());
    }

    @Test
    public void aRecreatedListKeepsItsFilter() {
        FilterNavigationItem item = new FilterNavigationItem(ContentType.Movie, true);
        // ReverseAlphabetical brings Whispering Pines into view, so seeing it after recreation
        // shows the order was kept.
        item.setSortOrder(SortOrder.ReverseAlphabetical);
        ActivityController<GenreActivity> controller = Robolectric.buildActivity(GenreActivity.class,
                NavigationUtil.getFilterNavIntent(RuntimeEnvironment.getApplication(), item)).setup();

        controller.recreate();
        Host.settle();
        // The recreated activity must still have its item and not finish.
        assertFalse(controller.get().isFinishing());
        assertTrue(Host.texts(controller.get()).contains("Whispering Pines"));
    }

    @Test
    public void allLanguagesClearAFilterKeptOverRecreation() {
        FilterNavigationItem item = new FilterNavigationItem(ContentType.Movie, true);
        item.setSortOrder(SortOrder.Alphabetical);
        ActivityController<GenreActivity> controller = Robolectric.buildActivity(GenreActivity.class,
                NavigationUtil.getFilterNavIntent(RuntimeEnvironment.getApplication(), item)).setup();
        Host.settle();
        EventBus.post(new LanguageFilterEvent(new LanguageFilterItem("French", "fr")));
        Host.settle();
        // With French chosen, Backyard Kings is gone.
        assertFalse(Host.texts(controller.get()).contains("Backyard Kings"));

        controller.recreate();
        Host.settle();
        // The default language item stands for all languages and lifts the French filter restored
        // by recreation.
        EventBus.post(new LanguageFilterEvent(LanguageFilterDialog.getDefaultLanguageItem()));
        Host.settle();
        assertTrue(Host.texts(controller.get()).contains("Backyard Kings"));
    }
}
