/*
 * Signs in a demo user before each test and seeds one movie into each of watch later, likes and
 * history through the app's own controllers, so the backend holds what the screen will load. The
 * test then opens My videos from home's drawer and reads each tab's titles by selecting its page
 * and filtering the page's texts to known movie titles. It then clears watch later through the
 * toolbar menu and the confirmation dialog, and checks both the backend and the tab. item builds
 * the card the controllers take by loading the movie by origin id and passing it through
 * ULContentItemCreator.
 */
package com.obbelio.androidapp.ui.myvideos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.LikeController;
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver;
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator;
import com.obbelio.androidapp.ui.home.HomeActivity;
import com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabType;
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My videos, opened from the drawer: the watch later, history and likes tabs list what the
 * signed-in user has at the stand-in; clear empties the watch later list there.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideosActivityTest {

    private static final String USER = "demo@obbelio.example";
    /**
     * Titles are filtered against this list so headers, labels and other texts on a tab don't
     * count; a movie missing from it can never show up in titles.
     */
    private static final List<String> MOVIES = Arrays.asList("Iron Harbor", "Paper Rockets", "Deep Blue Silence");

    private Backend backend;
    private AccountController account;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        account = TestEntryPoints.get(AccountController.class);
        account.login(USER, "demo1234");
        Host.settle();
        // Each controller call takes a card built by item, which fetches the movie first.
        TestEntryPoints.get(WatchLaterController.class).addWatchLater(item("1000-0100-1010"));
        TestEntryPoints.get(LikeController.class).setLike(item("1000-0100-1002"), true);
        HistoryController history = TestEntryPoints.get(HistoryController.class);
        // Two positions for the same item, 0 then 90 of 200, are tracked before saveHistory; the
        // tabs then expect Iron Harbor for 1010, Paper Rockets for 1002 and Deep Blue Silence for
        // 1003.
        history.trackPosition("1003", "1000-0100-1003", 0, 200);
        history.trackPosition("1003", "1000-0100-1003", 90, 200);
        history.saveHistory();
        // Settling here finishes the seeding before any test starts reading the screen.
        Host.settle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tabsListTheUsersVideosAndClearEmptiesWatchLater() {
        FragmentActivity home = (FragmentActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        NavigationDrawerMenuItem.MyVideos.performAction(home);
        List<Intent> started = Host.started(home);
        Activity myVideos = Host.start(started.get(started.size() - 1));
        ViewPager pager = (ViewPager) myVideos.findViewById(R.id.act_my_videos__view_pager);

        assertEquals(Arrays.asList("Iron Harbor"), titles(pager, MyVideosTabType.WATCH_LATER));
        assertEquals(Arrays.asList("Deep Blue Silence"), titles(pager, MyVideosTabType.HISTORY));
        assertEquals(Arrays.asList("Paper Rockets"), titles(pager, MyVideosTabType.LIKED));

        pager.setCurrentItem(MyVideosTabType.WATCH_LATER.ordinal());
        Host.settle();
        // clickMenuItem runs the activity's handling of the clear item, which asks for
        // confirmation; the OK button of the latest dialog confirms it.
        shadowOf(myVideos).clickMenuItem(R.id.toolbar_menu_item__clear);
        Host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.obbelio_alert_dialog_btn_ok).performClick();
        Host.settle();
        assertTrue(backend.watchLater(USER).isEmpty());
        assertEquals(Collections.emptyList(), titles(pager, MyVideosTabType.WATCH_LATER));
        // Clearing watch later must leave the history untouched: it still holds one entry.
        assertEquals(1, backend.history(USER).size());
    }

    /** The movie titles the tab shows. */
    private static List<String> titles(ViewPager aPager, MyVideosTabType aTab) {
        // Selecting the tab first makes the pager create its page; instantiateItem is then used to
        // reach that page's fragment and read its view's texts.
        aPager.setCurrentItem(aTab.ordinal());
        Host.settle();
        Fragment tab = (Fragment) aPager.getAdapter().instantiateItem(aPager, aTab.ordinal());
        // Copied into a new list because retainAll changes the list it is called on; the screen's
        // order of texts is kept.
        List<String> titles = new ArrayList<>(Host.texts(tab.getView()));
        titles.retainAll(MOVIES);
        return titles;
    }

    /** The movie's card, as a list builds it. */
    private static ULContentItem item(String aOriginId) {
        AtomicReference<Movie> movie = new AtomicReference<>();
        // The observer keeps the movie from onNext; without the settle below, movie.get() could
        // still be null when the card is created.
        TestEntryPoints.get(GetMovieByOriginIdInteractor.class).interact(aOriginId, new RxStubObserver<Movie>() {
            @Override
            public void onNext(Movie aMovie) {
                movie.set(aMovie);
            }
        });
        Host.settle();
        return TestEntryPoints.get(ULContentItemCreator.class).create(movie.get());
    }
}
