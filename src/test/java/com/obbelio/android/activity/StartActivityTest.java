/*
 * Drives the older start screen with OldScreenTest's start and eventually helpers, and judges each
 * outcome by the session singleton, the backend's recorded login reports and the intents popped in
 * order from the activity's shadow. Login and navigation finish asynchronously, so every check
 * waits with eventually. The paused case holds each request to the backend host behind a latch, so
 * the login cannot answer before the screen is paused. The offline case hides the active network,
 * then restores it and sends the connectivity broadcast to let the start go on.
 */
package com.obbelio.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.obbelio.android.Session;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.OldBackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older start screen logs the session in and opens Home; offline it asks for a network.
 */
public class StartActivityTest extends OldScreenTest {

    @Test
    public void logsTheSessionInAndOpensHome() throws Exception {
        StartActivity start = start(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));

        // Finishing marks the end of the start flow, so the login and the Home intent checked
        // below have already happened by then.
        assertTrue(eventually(start::isFinishing));
        assertTrue(Session.getInstance().isInitialized());
        assertEquals(1, backend.reports("login").size());
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The extra defaults to false here, so this passes only if the start screen sets
        // FIRST_LAUNCH to true.
        assertTrue(home.getBooleanExtra("FIRST_LAUNCH", false));
    }

    @Test
    public void aNewsLinkOpensTheNewsScreenOverHome() throws Exception {
        StartActivity start = start(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.obbelio.example/news"),
                RuntimeEnvironment.getApplication(), StartActivity.class));

        assertTrue(eventually(start::isFinishing));
        // home is started below the news screen
        assertEquals(CNewsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call pops the next recorded intent, so this second call
        // reads the intent started after the news one.
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pausedWhileTheSessionLogsInOpensHomeOnResume() throws Exception {
        // the login answers only once the start screen is paused
        CountDownLatch paused = new CountDownLatch(1);
        // Every request to the old backend host waits here for the latch, at most 10 seconds,
        // before the normal handler answers it.
        server.route(OldBackendServer.HOST, exchange -> {
            try {
                paused.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the request is still passed on to the backend
                // below.
                Thread.currentThread().interrupt();
            }
            backend.handle(exchange);
        });
        // setup() runs create, start and resume, and pause() follows while the login is still
        // held.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)).setup().pause();
        paused.countDown();

        // Waiting for the session first means the login finished during the pause, so the resume()
        // that follows is what moves the screen on.
        assertTrue(eventually(() -> Session.getInstance().isInitialized()));
        start.resume();
        assertTrue(eventually(start.get()::isFinishing));
    }

    @Test
    public void withoutANetworkShowsItsDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be put back once the dialog has been checked.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        StartActivity start = start(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));

        assertTrue(eventually(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.txt_network_required_title), shadowOf(dialog).getTitle().toString());
        // No login request goes out while there is no network.
        assertTrue(backend.reports("login").isEmpty());

        // the network comes back: the dialog goes and the start goes on
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network info is only noticed through this broadcast, which the screen has
        // to react to.
        start.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(eventually(() -> !dialog.isShowing() && start.isFinishing()));
        // Exactly one login: the attempt after reconnecting is the first and only one.
        assertEquals(1, backend.reports("login").size());
    }
}
