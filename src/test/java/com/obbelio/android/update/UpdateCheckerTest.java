/*
 * Drives UpdateChecker twice against a routed host whose JSON reply comes from a field the test
 * rewrites between calls. A version equal to the installed one must bring no dialog; a higher one
 * brings a dialog whose positive button opens the store page for the activity's package.
 */
package com.obbelio.android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.obbelio.android.activity.OldScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check offers the store only for a version above the installed one (1.0); its
 * version file's host is answered by the stand-in proxy on this machine.
 */
public class UpdateCheckerTest extends OldScreenTest {

    /**
     * Volatile because the route handler reads it, possibly on another thread than the test that
     * writes it.
     */
    private volatile String published;

    @Test
    public void offersTheStoreOnlyForANewerVersion() throws Exception {
        // Each request to this host is answered 200 with whatever published holds at that moment.
        server.route("203.0.113.10", exchange -> StandInServer.send(exchange, 200, "application/json", published));
        Activity activity = start(Activity.class, null);

        // "1.0.0" is the installed "1.0"
        published = "{\"version\":\"1.0.0\",\"features\":[]}";
        new UpdateChecker(activity).checkUpdate();
        // Exactly one request shows that the first check reached the host before the absence of a
        // dialog is checked.
        assertTrue(eventually(() -> server.received("203.0.113.10").size() == 1));
        // Passes through eventually once more before asserting that no dialog was shown.
        eventually(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 1.10 is above the installed 1.0, and its features list holds one entry.
        published = "{\"version\":\"1.10\",\"features\":[{\"feature\":\"Festival voting\"}]}";
        new UpdateChecker(activity).checkUpdate();
        assertTrue(eventually(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Obbelio", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        eventually(() -> true);
        // The positive button's store intent is read back from the activity's shadow.
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The expected link is built from the running package name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}
