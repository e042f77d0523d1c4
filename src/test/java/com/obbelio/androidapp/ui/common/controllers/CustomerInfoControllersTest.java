/*
 * Drives the like, watch-later, history and follow controllers against a local Backend and checks
 * two things: what the backend stores for the user, and what each controller reports back to one
 * registered UI client. setUp starts the backend, takes the controllers from TestEntryPoints,
 * registers a single Client with all four and signs out any leftover user. tearDown signs out
 * again and stops the backend. Controller calls finish asynchronously, so tests poll with
 * idleUntil, which pumps the main looper until a condition over backend state and Client's maps
 * holds or twenty seconds pass. signIn must run before any call that is expected to reach the
 * backend.
 */
package com.obbelio.androidapp.ui.common.controllers;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.ui.auth.dlg.AuthRequestDialog;
import com.obbelio.androidapp.ui.common.controllers.uiclients.FollowUiClient;
import com.obbelio.androidapp.ui.common.controllers.uiclients.HistoryUiClient;
import com.obbelio.androidapp.ui.common.controllers.uiclients.LikeUiClient;
import com.obbelio.androidapp.ui.common.controllers.uiclients.WatchLaterUiClient;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Like, watch later, history with resume and follow through the application's controllers,
 * against the backend stand-in, with a screen registered as their UI client.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoControllersTest {

    /**
     * The address signIn logs in with, and the key for every backend lookup such as likes(USER)
     * and watchLater(USER).
     */
    private static final String USER = "demo@obbelio.example";
    /**
     * Origin id of the movie each test acts on; the same value is the key read from Client's liked
     * and inWatchLater maps.
     */
    private static final String MOVIE = "1000-0100-1001";

    private Backend backend;
    private AccountController account;
    private LikeController like;
    private WatchLaterController watchLater;
    private HistoryController history;
    private FollowController follow;
    private ULContentItemCreator creator;
    /**
     * Registered with all four controllers in setUp, so the UI updates they report land in its
     * maps.
     */
    private Client client;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        account = TestEntryPoints.get(AccountController.class);
        like = TestEntryPoints.get(LikeController.class);
        watchLater = TestEntryPoints.get(WatchLaterController.class);
        history = TestEntryPoints.get(HistoryController.class);
        follow = TestEntryPoints.get(FollowController.class);
        // The lists' item creator, which also builds the items that are looked up by origin id.
        creator = TestEntryPoints.get(ULContentItemCreator.class);

        // setup() brings the activity up to resumed, so its fragment manager can hold dialogs such
        // as the one the signed-out test looks for.
        client = new Client(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        like.addUiClient(client);
        watchLater.addUiClient(client);
        history.addUiClient(client);
        follow.addUiClient(client);
        // A user signed in by an earlier test stays signed in through the application's preferences.
        if (account.isUserAuthorized()) {
            account.logout(client.activity);
            // Logout finishes asynchronously; without this wait the test body could begin while
            // the old user is still authorized.
            idleUntil(() -> !account.isUserAuthorized());
        }
    }

    @After
    public void tearDown() {
        // The signed-in user outlives the test in the preferences the application keeps.
        if (account.isUserAuthorized()) {
            account.logout(client.activity);
            idleUntil(() -> !account.isUserAuthorized());
        }
        backend.stop();
    }

    @Test
    public void signedOutUserIsAskedToSignInAndNothingIsStored() {
        like.setLike(MOVIE, true);
        follow.followChannel("1", "Indie Screen", true);
        // Nothing is expected to change, so there is no condition to wait for; idle pumps the
        // looper a fixed 50 rounds, about half a second of sleeps, before the absence checks.
        idle();

        // The sign-in dialog is found by its class name used as the fragment tag.
        assertNotNull(client.activity.getSupportFragmentManager().findFragmentByTag(AuthRequestDialog.class.getName()));
        assertTrue(backend.likes(USER).isEmpty());
        assertTrue(backend.followedChannels(USER).isEmpty());
    }

    @Test
    public void aLikeIsToastedOnce() {
        signIn();
        like.setLike(MOVIE, true);
        // Waits for the client to see the like, then idles further so a second toast, if one came,
        // would be counted too.
        idleUntil(() -> Boolean.TRUE.equals(client.liked.get(MOVIE)));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void likeWatchLaterAndFollowReachTheBackendAndTheCards() {
        signIn();

        like.setLike(MOVIE, true);
        // Each step waits on both the backend list and the client's map, so the next request never
        // starts before the previous one has come back.
        idleUntil(() -> backend.likes(USER).contains(MOVIE) && Boolean.TRUE.equals(client.liked.get(MOVIE)));

        watchLater.addWatchLater(MOVIE);
        idleUntil(() -> backend.watchLater(USER).contains(MOVIE) && Boolean.TRUE.equals(client.inWatchLater.get(MOVIE)));

        follow.followChannel("1", "Indie Screen", true);
        // The channel id goes in as the string "1", but the backend's list holds it as the integer
        // 1.
        idleUntil(() -> backend.followedChannels(USER).contains(1) && Boolean.TRUE.equals(client.followed.get("1")));

        like.setLike(MOVIE, false);
        // Unliking must both remove the id at the backend and report FALSE, not merely leave the
        // entry as it was.
        idleUntil(() -> !backend.likes(USER).contains(MOVIE) && Boolean.FALSE.equals(client.liked.get(MOVIE)));
    }

    @Test
    public void aFollowThatFailsLeavesTheChannelUnfollowed() {
        signIn();
        // A channel that is gone from the backend: the request fails.
        follow.followChannel("99", "Gone", true);
        // Ends on any report for "99", then checks that it is FALSE; a TRUE report arriving first
        // would also end the wait and fail the assertion.
        idleUntil(() -> client.followed.containsKey("99"));
        assertEquals(Boolean.FALSE, client.followed.get("99"));
    }

    @Test
    public void historyResumesWhereStoppedAndAWatchedVideoLeavesWatchLater() {
        signIn();
        // From the movie's card, as a list shows it.
        AtomicReference<Movie> movie = new AtomicReference<>();
        // Loads the Movie asynchronously; onNext stores it in the reference and the wait below
        // polls that reference.
        TestEntryPoints.get(GetMovieByOriginIdInteractor.class).interact(MOVIE, new RxStubObserver<Movie>() {
            @Override
            public void onNext(Movie aMovie) {
                movie.set(aMovie);
            }
        });
        idleUntil(() -> movie.get() != null);
        // This overload takes the item built by creator, not the origin id string the other tests
        // pass.
        watchLater.addWatchLater(creator.create(movie.get()));
        idleUntil(() -> backend.watchLater(USER).contains(MOVIE));

        // Position then duration: 0 and then 90 of 200. At 90, more than a minute, saveHistory
        // stores the entry at the backend, unlike the 40 in the next test.
        history.trackPosition("1001", MOVIE, 0, 200);
        history.trackPosition("1001", MOVIE, 90, 200);
        history.saveHistory();
        idleUntil(() -> backend.history(USER).contains(MOVIE));
        // The resume point is the last position tracked, 90.
        assertEquals(Integer.valueOf(90), resumePosition());

        // Played on to the end (at least 95 %), with progress enough to count as viewed (80 %).
        for (int position = 20; position <= 195; position++) {
            history.trackPosition("1001", MOVIE, position, 200);
        }
        // Reaching the end is what takes the movie out of watch later, both at the backend and in
        // the client's map.
        idleUntil(() -> !backend.watchLater(USER).contains(MOVIE) && Boolean.FALSE.equals(client.inWatchLater.get(MOVIE)));
    }

    @Test
    public void shortViewsStayLocalAndANearlyFinishedVideoResumesFromTheStart() {
        // Tracked while signed out, yet the position is still returned as the resume point.
        history.trackPosition("1001", MOVIE, 40, 200);
        assertEquals(Integer.valueOf(40), resumePosition());

        signIn();
        history.saveHistory();
        // A fixed idle, since the expected outcome is that nothing arrives.
        idle();
        // Under a minute: nothing is stored at the backend.
        assertFalse(backend.history(USER).contains(MOVIE));

        account.logout(client.activity);
        idleUntil(() -> !account.isUserAuthorized());
        // 195 of 200 is 97.5 %, past the end mark, so the resume position falls back to 0.
        history.trackPosition("1001", MOVIE, 195, 200);
        assertEquals(Integer.valueOf(0), resumePosition());
    }

    /**
     * Subscribes to the history lookup for MOVIE and pumps the looper until a value arrives; a
     * lookup that never emits fails with the timeout.
     */
    private Integer resumePosition() {
        AtomicReference<Integer> position = new AtomicReference<>();
        history.getHistoryByOriginId(MOVIE).subscribe(position::set);
        idleUntil(() -> position.get() != null);
        return position.get();
    }

    /**
     * Logs in with the fixed test account and waits until the controller reports it authorized.
     */
    private void signIn() {
        account.login(USER, "demo1234");
        idleUntil(account::isUserAuthorized);
    }

    /**
     * A fixed 50 rounds of looper pumping with 10 ms sleeps, for checks that something did not
     * happen.
     */
    private static void idle() {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
    }

    /**
     * Polls for up to 20 seconds of wall time. Each round runs pending main-looper tasks, then
     * sleeps 10 ms so work on other threads can post its results back.
     */
    private static void idleUntil(BooleanSupplier aCondition) {
        long end = System.currentTimeMillis() + 20000;
        while (!aCondition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            sleep();
        }
    }

    /**
     * An interrupt becomes a test failure instead of being swallowed.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A screen showing cards: it keeps the states the controllers report. */
    private static class Client implements LikeUiClient, WatchLaterUiClient, HistoryUiClient, FollowUiClient {
        final FragmentActivity activity;
        /**
         * Each map holds the last reported state per origin or channel id; a missing key means
         * nothing was reported yet, which tests tell apart from FALSE.
         */
        final Map<String, Boolean> liked = new HashMap<>();
        final Map<String, Boolean> inWatchLater = new HashMap<>();
        final Map<String, Boolean> followed = new HashMap<>();

        Client(FragmentActivity aActivity) {
            activity = aActivity;
        }

        @Override public FragmentActivity getActivity() { return activity; }
        @Override public void onUpdateLike(String originId, boolean isLiked) { liked.put(originId, isLiked); }
        @Override public void onUpdateWatchLater(String originId, boolean isInWatchLater) { inWatchLater.put(originId, isInWatchLater); }
        /**
         * Clearing empties the map, so get then returns null rather than FALSE.
         */
        @Override public void onClearWatchLater() { inWatchLater.clear(); }
        /**
         * History reports are not recorded; tests read history from the backend and through
         * resumePosition instead.
         */
        @Override public void onUpdatedHistory(String originId, int percentage, int lastPositionSeconds) { }
        @Override public void onClearHistory() { }
        @Override public void onUpdateChannelFollow(String channelId, boolean isFollowed) { followed.put(channelId, isFollowed); }
    }
}
