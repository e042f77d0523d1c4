/*
 * Walks the settings screens with Robolectric: each row of SettingsActivity opens
 * SettingsDetailsActivity with its index, except the parental-control row, which first asks for a
 * PIN through PinActivity and waits for its result. The tests start every launched activity by
 * hand from the intent the previous screen started, then check what Session and Settings hold
 * after a choice. The PIN test sets a new PIN, picks an age rating, then checks the PIN again, and
 * the forgot-password mail goes to the remembered account.
 */
package com.obbelio.android.fragments.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.android.Settings;
import com.obbelio.android.activity.OldScreenTest;
import com.obbelio.android.activity.PinActivity;
import com.obbelio.android.activity.SettingsActivity;
import com.obbelio.android.activity.SettingsDetailsActivity;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the account, the language, parental control behind its PIN screen, and about.
 */
public class SettingsScreensTest extends OldScreenTest {

    @Test
    public void showsTheAccountChangesTheLanguageAndShowsAbout() throws Exception {
        register("me@example.com", "secret");
        logIn("me@example.com", "secret");
        SettingsActivity settings = start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));

        // Row 0 is the account; its e-mail line must end with the registered address.
        SettingsDetailsActivity account = openDetails(settings, 0);
        assertTrue(((TextView) account.findViewById(R.id.txtEmailValue)).getText().toString().endsWith("me@example.com"));

        SettingsDetailsActivity language = openDetails(settings, 1);
        ListView languages = language.findViewById(R.id.listview);
        // The language list fills asynchronously, so the test waits for its three entries.
        assertTrue(eventually(() -> languages.getAdapter().getCount() == 3));
        languages.performItemClick(null, 1, 0); // Deutsch
        // The choice reaches Session asynchronously, stored as the code "de".
        assertTrue(eventually(() -> "de".equals(Session.getInstance().getLanguage())));

        // Row 3 is about; row 2 is the PIN-guarded row tried in the next test.
        SettingsDetailsActivity about = openDetails(settings, 3);
        assertTrue(((ListView) about.findViewById(R.id.listView)).getAdapter().getCount() > 0);
    }

    @Test
    public void parentalControlIsSetBehindAPin() throws Exception {
        // the device remembers an earlier login, but this start is not logged on
        Settings.getInstance().setUserAcount("me@example.com");
        logIn("", "");
        SettingsActivity settings = start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        ((ListView) settings.findViewById(R.id.listView)).performItemClick(null, 2, 0);
        // Row 2 opens no details yet: it asks for a PIN and expects a result.
        ShadowActivity.IntentForResult askPin = shadowOf(settings).getNextStartedActivityForResult();

        // a new PIN, typed twice
        PinActivity pin = start(PinActivity.class, askPin.intent);
        EditText input = pin.findViewById(R.id.etHidden);
        input.setText("1234");
        // After the first entry the hidden field is cleared for the confirmation; drawn(pin) also
        // waits until the screen is laid out.
        assertTrue(eventually(() -> drawn(pin) && input.getText().length() == 0));
        // The matching second entry finishes the screen with RESULT_OK and stores the PIN in
        // Settings.
        input.setText("1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertEquals("1234", Settings.getInstance().getPin());

        // Passing RESULT_OK back makes the settings screen go on to the age ratings, the next
        // activity it starts.
        shadowOf(settings).receiveResult(askPin.intent, Activity.RESULT_OK, null);
        SettingsDetailsActivity ages = start(SettingsDetailsActivity.class, shadowOf(settings).getNextStartedActivity());
        ListView ratings = ages.findViewById(R.id.listview);
        assertTrue(eventually(() -> ratings.getAdapter().getCount() == 5));
        // Position 1 is stored in Session as "12", without the plus sign.
        ratings.performItemClick(null, 1, 0); // 12+
        assertEquals("12", Session.getInstance().getAgeRating());

        // the next time, the PIN is checked: a wrong one offers to send it by e-mail
        PinActivity check = start(PinActivity.class, askPin.intent);
        // Started with the same intent, the screen now checks the stored PIN, and the forgot
        // button stays hidden until a wrong entry.
        assertEquals(View.GONE, check.findViewById(R.id.bForgotPassword).getVisibility());
        ((EditText) check.findViewById(R.id.etHidden)).setText("4321");
        assertEquals(View.VISIBLE, check.findViewById(R.id.bForgotPassword).getVisibility());
        // A wrong PIN leaves the screen open.
        assertTrue(!check.isFinishing());
        // it goes to the remembered account, which the dialog shows
        check.findViewById(R.id.bForgotPassword).performClick();
        AlertDialog askEmail = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The field is filled from the account Settings remembers, although no one is logged on.
        assertEquals("me@example.com", find(askEmail.getWindow().getDecorView(), EditText.class).getText().toString());
        askEmail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The backend counts one mail report, sent to that address.
        assertTrue(eventually(() -> backend.reports("mail").size() == 1));
        assertEquals("me@example.com", backend.reports("mail").get(0).email);
        ((EditText) check.findViewById(R.id.etHidden)).setText("1234");
        // The right PIN then closes the check screen.
        assertTrue(check.isFinishing());
    }

    /**
     * Clicks the row and requires the started intent to carry that row's index; a missing extra
     * reads as -1 and fails the check before the details screen starts.
     */
    private static SettingsDetailsActivity openDetails(SettingsActivity settings, int position) {
        ((ListView) settings.findViewById(R.id.listView)).performItemClick(null, position, 0);
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(position, details.getIntExtra(SettingsDetailsActivity.CURRENT_INDEX_ID, -1));
        return start(SettingsDetailsActivity.class, details);
    }
}
