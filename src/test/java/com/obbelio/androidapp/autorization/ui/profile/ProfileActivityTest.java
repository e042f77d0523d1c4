/*
 * Drives the profile screen from start to finish. setUp signs a user in through AccountController
 * against a local Backend, waits until the user is authorized, and only then builds
 * ProfileActivity, so each test starts on a signed-in profile. Tests act on views by id through
 * type and click, and click idles the main looper after each tap. Results are checked on the
 * screen and in the profile, photo and password the backend stored. idleUntil polls a condition
 * for up to 20 seconds, idling the main looper between 10 ms sleeps, because login, saves and
 * uploads finish asynchronously.
 */
package com.obbelio.androidapp.autorization.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import com.obbelio.android.data.auth.AutorizationManager;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.ui.util.ProfileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;

import stubs.server.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen of a signed-in user through AccountController, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * Signed in by setUp; the backend's profile and photo lookups below are keyed by the same
     * address.
     */
    private static final String EMAIL = "demo@obbelio.example";

    private Backend backend;
    private AccountController accountController;
    private ProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // a user signed in by an earlier test is restored (User keeps it in static preference delegates,
        // which outlive a test's application): start signed out
        User.Companion.clean();
        // The manager's current user is cleared too, so isUserAuthorized turns true only after the
        // login below.
        TestEntryPoints.get(AutorizationManager.class).setUser(null);
        accountController = TestEntryPoints.get(AccountController.class);
        accountController.login(EMAIL, "demo1234");
        // The activity is built only once the user is authorized, so the screen's setup runs with
        // the signed-in user present.
        idleUntil(accountController::isUserAuthorized);
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // leaves no signed-in user to the next test's application
        User.Companion.clean();
        backend.stop();
    }

    @Test
    public void namesAndNicknameAreSaved() {
        // Before editing, the nickname field shows the value the backend holds for this account.
        assertEquals("demo", text(R.id.act_profile_nickname));
        click(R.id.act_profile_toolbar_btn_edit);

        // a blank nickname is refused: it is put back and the screen stays in edit mode
        type(R.id.act_profile_nickname, "  ");
        click(R.id.act_profile_toolbar_btn_done);
        assertEquals("demo", text(R.id.act_profile_nickname));
        assertNotNull(((EditText) activity.findViewById(R.id.act_profile_nickname)).getError());

        type(R.id.act_profile_nickname, "dana");
        type(R.id.profile_layout_first_name, "Daniela");
        type(R.id.profile_layout_last_name, "Moss-Hart");
        // One save sends all three fields together, and each is checked separately on the backend
        // below.
        click(R.id.act_profile_toolbar_btn_done);

        // A toast marks the save's reply, and only after it are the backend record and the
        // controller's cached user read, so both hold the saved values.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        JsonObject profile = backend.profile(EMAIL).getAsJsonObject("Profile");
        assertEquals("dana", profile.get("Nickname").getAsString());
        assertEquals("Daniela", profile.get("FirstName").getAsString());
        assertEquals("Moss-Hart", profile.get("LastName").getAsString());
        // The controller's user is updated as well as the backend record.
        assertEquals("dana", accountController.getUser().getNickName());
    }

    @Test
    public void pickedPhotoIsUploadedOnDone() throws Exception {
        // a device with its shared storage mounted and open to the app, which knows the PNG type
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The screen writes the picked image to this fixed path, and its parent directory must
        // exist before the screen can create the file there.
        File avatar = new File(ProfileUtils.TEMP_AVATAR_FILEPATH);
        avatar.getParentFile().mkdirs();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        click(R.id.act_profile_toolbar_btn_edit);
        click(R.id.act_profile_avatar);

        // the picker crops into the temporary file the screen made for it
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // get removes the intent that peek only looked at, so the picker launch is consumed once.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The file exists before any image is written, so the screen creates it when it launches
        // the picker.
        assertTrue(avatar.exists());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The test acts as the picker: it writes an 8x8 red PNG into the temporary file, then
        // reports RESULT_OK with an empty intent under request code 1500.
        byte[] png = png();
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(png);
        }
        activity.onActivityResult(1500, Activity.RESULT_OK, new Intent());
        click(R.id.act_profile_toolbar_btn_done);

        // The upload is complete only when the backend has the photo and the screen has deleted
        // the temporary file, and both must hold before the bytes are compared.
        idleUntil(() -> backend.photo(EMAIL) != null && !avatar.exists());
        // The exact PNG bytes written to the file are what the backend stores.
        assertArrayEquals(png, backend.photo(EMAIL));
    }

    @Test
    public void changedPasswordRefusesTheOldOne() {
        click(R.id.profile_layout_btn_change_password);

        // two new passwords that differ are both flagged and nothing is sent
        type(R.id.profile_change_pw_layout_old_password, "demo1234");
        type(R.id.profile_change_pw_layout_new_password, "fresh5678");
        type(R.id.profile_change_pw_layout_repeat_new_password, "fresh5679");
        // With mismatched new passwords the save puts an error on the repeat field and sends
        // nothing.
        click(R.id.profile_change_pw_layout_save_button);
        assertNotNull(((EditText) activity.findViewById(R.id.profile_change_pw_layout_repeat_new_password)).getError());

        type(R.id.profile_change_pw_layout_repeat_new_password, "fresh5678");
        click(R.id.profile_change_pw_layout_save_button);
        // The wait is on this exact success text rather than on any toast, since toasts from
        // earlier steps may still be the latest.
        idleUntil(() -> activity.getString(R.string.profile_on_password_changed_toast_text).equals(ShadowToast.getTextOfLatestToast()));

        // Logging out and back in with the old password proves the backend replaced it; the
        // refusal shows only as a toast, so the wait is on its text.
        accountController.logout(activity);
        accountController.login(EMAIL, "demo1234");
        idleUntil(() -> ShadowToast.getTextOfLatestToast().equals("Wrong e-mail or password"));
        assertFalse(accountController.isUserAuthorized());
        accountController.login(EMAIL, "fresh5678");
        // The new password signs in, and the test ends once the user is authorized again.
        idleUntil(accountController::isUserAuthorized);
    }

    @Test
    public void signOutEndsTheSession() {
        click(R.id.profile_layout_btn_signout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Pressing OK in the confirmation is what signs out; the click only queues work, so the
        // looper is idled before the checks.
        confirm.findViewById(R.id.obbelio_alert_dialog_btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        // Signing out finishes the screen, clears the controller's user and dismisses the
        // confirmation.
        assertTrue(activity.isFinishing());
        assertNull(accountController.getUser());
        assertFalse(confirm.isShowing());
    }

    /**
     * Reads the current content of the EditText with this id; a view of any other type throws
     * ClassCastException.
     */
    private String text(int aId) {
        return ((EditText) activity.findViewById(aId)).getText().toString();
    }

    private void type(int aId, String aText) {
        ((EditText) activity.findViewById(aId)).setText(aText);
    }

    /**
     * Clicks the view, then runs every message queued on the main looper, so work posted by the
     * click has run before the next check.
     */
    private void click(int aId) {
        activity.findViewById(aId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Encodes an 8x8 opaque red bitmap as PNG; the quality of 100 is ignored because PNG is
     * lossless.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void idleUntil(BooleanSupplier aCondition) {
        // The deadline is 20 seconds of wall time, so a condition still false after 20000 ms fails
        // the test with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!aCondition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round runs queued main-looper work, then sleeps 10 ms so background threads
            // such as network replies can progress.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
