package com.obbelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.android.fragments.HomeFragment;
import com.obbelio.android.fragments.SplashFragment;
import com.obbelio.android.festival.FestivalFragment;
import com.obbelio.android.view.HorizontalListView;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.OldBackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Home shows the splash carousel (while a live stream runs) or the festival carousel, and its
 * rows of movies.
 */
public class HomeActivityTest extends OldScreenTest {

    @Test
    public void showsTheSplashCarouselAndTheRowsOfMovies() throws Exception {
        logIn("", "");
        HomeActivity home = startHome();
        Fragment news = newsFragment(home);

        // The backend has a live stream unless a test clears it, so news is the splash carousel.
        assertTrue(news instanceof SplashFragment);
        // the three clips of the catalogue's splash
        assertTrue(eventually(() -> drawn(home) && carouselSize(news) == 3));
        // the rows: series, festival, movies, trailers; the movies row holds the free movies
        HorizontalListView movies = find(home.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments().get(1).getView(), HorizontalListView.class);
        // drawn runs each poll because the row fills its children while drawn.
        assertTrue(eventually(() -> drawn(home) && movies.getChildCount() > 0));
        assertEquals("Late Trains", ((TextView) movies.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void showsTheFestivalCarouselWithoutALiveStream() throws Exception {
        // Cleared before login, so the session never sees a live stream.
        backend.setLiveStream(null);
        logIn("", "");
        HomeActivity home = startHome();
        Fragment news = newsFragment(home);

        assertTrue(news instanceof FestivalFragment);
        // the festival and its first three titles; the festival row goes on with the fourth
        assertTrue(eventually(() -> drawn(home) && carouselSize(newsFragment(home)) == 4));
        // The festival row holds what the carousel leaves out: one item, the fourth title.
        HorizontalListView festival = find(home.findViewById(R.id.festivalMovies), HorizontalListView.class);
        assertTrue(eventually(() -> drawn(home) && festival.getChildCount() == 1));
        assertEquals("The Last Order", ((TextView) festival.getChildAt(0).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aLiveStreamThatEndsWhileHomeIsLeftIsGoneOnReturn() throws Exception {
        logIn("", "");
        // Cleared after login, so only the requests home makes see no live stream.
        backend.setLiveStream(null);
        // the backend answers home's questions only once home is left and its state saved
        CountDownLatch left = new CountDownLatch(1);
        // Each request waits up to 10 s for the latch, then the backend handles it. Interruption
        // is rethrown as IOException.
        server.route(OldBackendServer.HOST, exchange -> {
            try {
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            backend.handle(exchange);
        });
        // Built directly rather than through start, so the test drives the lifecycle and destroys
        // the activity itself at the end.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra(HomeActivity.FIRST_LAUNCH, true)).setup();
        // State is saved before the latch releases the held answers.
        home.pause().stop().saveInstanceState(new Bundle());
        left.countDown();
        // The late answer must clear the session's live streaming id.
        assertTrue(eventually(() -> Session.getInstance().getLiveStreamingId() == null));

        // back on home, the festival carousel shows, as without a live stream
        home.restart().resume();
        // After restart and resume, home must rebuild its news as the festival carousel.
        assertTrue(eventually(() -> newsFragment(home.get()) instanceof FestivalFragment));
        home.pause().stop().destroy();
    }

    private static HomeActivity startHome() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.FIRST_LAUNCH, true));
        // drawn always returns true, so this idles the looper one step and draws once; its result
        // is not needed.
        eventually(() -> drawn(home));
        return home;
    }

    private static Fragment newsFragment(HomeActivity home) {
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return homeFragment.getChildFragmentManager().findFragmentById(R.id.news);
    }

    /**
     * Returns 0 while the pager has no adapter yet.
     */
    private static int carouselSize(Fragment news) {
        ViewPager pager = find(news.getView(), ViewPager.class);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }
}
