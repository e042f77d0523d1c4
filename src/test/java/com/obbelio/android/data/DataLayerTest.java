/*
 * Tests the authorization manager and two list interactors, taken from the app's dependency graph
 * through TestEntryPoints, against a Backend started fresh for each test. Rx results arrive on the
 * main looper, so await idles that looper until onNext or onError stores a value. User-manager
 * events go into Callbacks, a queue that awaitEvent reads oldest first. The graph and its
 * logged-in user live on between tests, so tests that need a known user state log out first. The
 * token failure cases reroute the backend's token hosts through refuseIssue, which counts the
 * refusals.
 */
package com.obbelio.android.data;

import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.auth.AutorizationManager;
import com.obbelio.android.data.auth.AuthToken;
import com.obbelio.android.data.auth.SocialProvider;
import com.obbelio.android.data.auth.User;
import com.obbelio.android.data.auth.UserManager;
import com.obbelio.android.data.interactors.MoviesListInteractor;
import com.obbelio.android.data.interactors.SearchListInteractor;
import com.obbelio.android.data.interactors.request.MoviesFilterParams;
import com.obbelio.android.data.interactors.request.SearchRequestParams;
import com.obbelio.android.data.interactors.results.UpdatableContentList;
import com.obbelio.androidapp.TestEntryPoints;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.RetrofitError;
import rx.Observer;
import stubs.server.Backend;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The data layer as the application's graph joins it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private AutorizationManager  autorizationManager;
    private MoviesListInteractor moviesListInteractor;
    private SearchListInteractor searchListInteractor;

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test; tearDown stops it.
        backend = Backend.start();
        autorizationManager = TestEntryPoints.get(AutorizationManager.class);
        moviesListInteractor = TestEntryPoints.get(MoviesListInteractor.class);
        searchListInteractor = TestEntryPoints.get(SearchListInteractor.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tokenIsIssuedAndRenewedOnceItHasExpired() {
        String first = autorizationManager.getToken(false).toBlocking().first().getToken();
        // Two calls in a row give the same token string, so the first token was stored and reused
        // rather than issued again.
        assertEquals("stored token reused", first, autorizationManager.getToken(false).toBlocking().first().getToken());

        // Once the backend expires its tokens, the movie request can only succeed if the manager
        // gets a new token along the way.
        backend.expireTokens();
        UpdatableContentList<Movie> movies = await(moviesListInteractor, new MoviesFilterParams(null, null, null, null));

        assertTrue(movies.size() > 0);
        AuthToken renewed = autorizationManager.getToken(false).toBlocking().first();
        assertNotEquals(first, renewed.getToken());
    }

    @Test
    public void aRefusedRefreshTokenIsDroppedOnceAndAFailingIssueEndsTheRequest() {
        autorizationManager.logout(); // the graph, and its user, outlive a test
        autorizationManager.login("demo@obbelio.example", "demo1234");
        // Login completes asynchronously, so this waits for the user before the token calls below
        // force a refresh.
        idleUntil(() -> autorizationManager.getUser() != null);

        // Only requests that carry a refresh token get 401. The manager has to drop that token and
        // fall back to a plain issue, which answers "device", and it forgets the user.
        AtomicInteger refused = refuseIssue(401, true);
        assertEquals("device", autorizationManager.getToken(true).toBlocking().first().getToken());
        // A count of one shows the refused refresh token was sent once and not retried.
        assertEquals("refused requests", 1, refused.get());
        assertNull(autorizationManager.getUser());

        // Now every issue request gets 500, so nothing can succeed; the failure comes out as a
        // RetrofitError carrying that status.
        refused = refuseIssue(500, false);
        RetrofitError error = assertThrows(RetrofitError.class, () -> autorizationManager.getToken(true).toBlocking().first());
        assertEquals(500, error.getResponse().getStatus());
        // Again a single request, so a failing issue is not sent again.
        assertEquals("refused requests", 1, refused.get());
    }

    /**
     * Routes the token issue to answer aCode to each request (or each that sends a refresh token),
     * and a token "device" to the others and after ten refusals, so that a resend without end ends.
     */
    private AtomicInteger refuseIssue(int aCode, boolean aOnlyWithRefreshToken) {
        // Incremented by the handler on the server's thread and read by the test thread, hence
        // atomic.
        AtomicInteger refused = new AtomicInteger();
        HttpHandler issue = exchange -> {
            // With aOnlyWithRefreshToken true, a body without RefreshToken short-circuits past the
            // counter and gets "device". With false, requests one to ten are refused and the
            // eleventh gets "device".
            if ((!aOnlyWithRefreshToken || StandInServer.body(exchange).contains("RefreshToken")) && refused.incrementAndGet() <= 10) {
                StandInServer.send(exchange, aCode, "application/json", "{}");
            } else {
                StandInServer.send(exchange, 200, "application/json", "{\"Token\":\"device\",\"ExpiresIn\":86400}");
            }
        };
        // Both token hosts get the same handler, so the refusal applies whichever host the build
        // calls.
        backend.server().route(Backend.TOKEN_HOST, issue).route(Backend.TOKEN_TEST_HOST, issue);
        return refused;
    }

    @Test
    public void registerLogInAndWrongPassword() {
        Callbacks callbacks = new Callbacks();
        autorizationManager.setCallback(callbacks);

        autorizationManager.register("new@obbelio.example", "secret99", "newbie", null, null);
        User registered = callbacks.await("register");
        assertEquals("new@obbelio.example", registered.getEmail());
        // Checks that the nickname reached the profile the backend stored, not just the local
        // user.
        assertEquals("newbie", backend.profile("new@obbelio.example").getAsJsonObject("Profile").get("Nickname").getAsString());

        autorizationManager.logout();
        callbacks.await("logout");
        autorizationManager.login("demo@obbelio.example", "wrong");
        // A wrong password has to produce loginFailed as the very next event and leave no user
        // behind.
        assertEquals("loginFailed", callbacks.awaitEvent());
        assertNull(autorizationManager.getUser());

        autorizationManager.login("demo@obbelio.example", "demo1234");
        assertEquals("demo@obbelio.example", callbacks.await("login").getEmail());
    }

    @Test
    public void logInWithoutANetworkReportsTheFailure() {
        Callbacks callbacks = new Callbacks();
        autorizationManager.setCallback(callbacks);
        String port = System.getProperty("http.proxyPort");
        backend.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        autorizationManager.logout(); // the graph, and its user, outlive a test

        autorizationManager.login("demo@obbelio.example", "demo1234");
        assertEquals("loginFailed", callbacks.awaitEvent());
    }

    @Test
    public void pageOfMoviesAndSearch() {
        UpdatableContentList<Movie> movies = await(moviesListInteractor, new MoviesFilterParams(null, null, null, null));
        // The first page the backend serves holds 12 movies.
        assertEquals(12, movies.size());
        assertNotNull(movies.get(0).getTitle());

        List<String> titles = new ArrayList<>();
        // Searching "harbor" has to return the title that contains it and leave out an unrelated
        // one.
        for (VideoAsset asset : await(searchListInteractor, new SearchRequestParams("harbor", null, null))) {
            titles.add(asset.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("Iron Harbor"));
        assertFalse(titles.toString(), titles.contains("Orbit of Strangers"));
    }

    /** Runs the interactor and idles the main looper, where it delivers, until its result arrives. */
    private static <P, R> R await(com.obbelio.android.data.interactors.BaseInteractor<P, R> aInteractor, P aParam) {
        // Typed as Object rather than R so it can hold either the result or the error.
        final AtomicReference<Object> result = new AtomicReference<>();
        aInteractor.interact(aParam, new Observer<R>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { result.set(e); }
            @Override public void onNext(R r) { result.set(r); }
        });
        // The wait ends only when a value is set, so an observer that completes without onNext
        // fails after 20 seconds.
        idleUntil(() -> result.get() != null);
        // An error is rethrown as an AssertionError, so the test fails with its cause.
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") R r = (R) result.get();
        return r;
    }

    private static void idleUntil(java.util.function.BooleanSupplier aCondition) {
        long end = System.currentTimeMillis() + 20000;
        while (!aCondition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs the queued main-looper tasks, where interactors and callbacks deliver, then
            // sleeps 10 ms so background threads can progress.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Records what the user manager reports. */
    private static class Callbacks implements UserManager.Callback {
        /**
         * Events in arrival order; awaitEvent removes the oldest, so each event is read only once.
         */
        private final List<String> events = new ArrayList<>();
        /**
         * Set only by login and register; other events leave the last user in place.
         */
        private User user;

        User await(String aEvent) {
            assertEquals(aEvent, awaitEvent());
            return user;
        }

        String awaitEvent() {
            idleUntil(() -> !events.isEmpty());
            return events.remove(0);
        }

        @Override public void onUserLogin(User u) { user = u; events.add("login"); }
        @Override public void onUserRegister(User u) { user = u; events.add("register"); }
        @Override public void onPasswordReseted() { events.add("passwordReset"); }
        @Override public void onPhotoUpdated() { events.add("photo"); }
        @Override public void onProfileUpdated() { events.add("profile"); }
        @Override public void onPasswordChanged() { events.add("passwordChanged"); }
        @Override public void onError(String e) { events.add("error"); }
        @Override public void onLoginFailed(String e) { events.add("loginFailed"); }
        @Override public void onRegisterFailed(String e) { events.add("registerFailed"); }
        @Override public void onLogout(User u) { events.add("logout"); }
        @Override public void onEmailRequested(SocialProvider p) { events.add("emailRequested"); }
    }
}
