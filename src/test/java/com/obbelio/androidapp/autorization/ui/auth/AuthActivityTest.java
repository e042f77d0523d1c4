package com.obbelio.androidapp.autorization.ui.auth;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obbelio.android.data.auth.AutorizationManager;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.autorization.ui.auth.impl.AccountObserverFragmentImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in screen (join and sign-in pages) through AccountController, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    /**
     * Positions in the activity's pager adapter. page() uses them to pick the fragment whose view
     * holds the fields, since both pages reuse the same ids for email, password and submit.
     */
    private static final int JOIN = 0;
    private static final int SIGN_IN = 1;

    private Backend backend;
    private ActivityController<AuthActivity> controller;
    private AuthActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // a user signed in by an earlier test is restored (User keeps it in static preference delegates,
        // which outlive a test's application): start signed out
        User.Companion.clean();
        // Also clears the user held by the graph's AutorizationManager, fetched through
        // TestEntryPoints from the application's graph.
        TestEntryPoints.get(AutorizationManager.class).setUser(null);
        // setup() takes the activity through create, start and resume, so the pager's fragments
        // have views for page() to search.
        controller = Robolectric.buildActivity(AuthActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // leaves no signed-in user to the next test's application
        User.Companion.clean();
        backend.stop();
    }

    @Test
    public void joinCreatesTheAccountAndSignsIn() {
        AtomicReference<String> registered = new AtomicReference<>();
        AccountObserverFragmentImpl observer = new AccountObserverFragmentImpl() {
            @Override
            public void onUserRegister(User aUser) {
                registered.set(aUser.getEmail());
            }
        };
        // The observer is registered on the activity's own controller and unregistered after the
        // checks.
        activity.mAccountController.registerObserver(observer);
        type(JOIN, R.id.frg_auth_layout_main__nickname_et, "newbie");
        type(JOIN, R.id.frg_auth_layout_main__email_et, "new@obbelio.example");
        type(JOIN, R.id.frg_auth_layout_main__password_et, "secret99");
        click(JOIN, R.id.frg_auth_layout_main__submit_btn);

        idleUntil(activity::isFinishing);
        assertEquals(AuthActivity.AUTH_RESULT_CODE_SUCCESSFUL, shadowOf(activity).getResultCode());
        assertEquals("newbie", backend.profile("new@obbelio.example").getAsJsonObject("Profile").get("Nickname").getAsString());
        assertTrue(activity.mAccountController.isUserAuthorized());
        assertEquals("observers hear of the registration", "new@obbelio.example", registered.get());
        activity.mAccountController.unregisterObserver(observer);
    }

    @Test
    public void joinFlagsAnEmptyFieldAndATakenEmail() {
        type(JOIN, R.id.frg_auth_layout_main__email_et, "demo@obbelio.example");
        type(JOIN, R.id.frg_auth_layout_main__password_et, "secret99");
        click(JOIN, R.id.frg_auth_layout_main__submit_btn);
        assertNotNull(field(JOIN, R.id.frg_auth_layout_main__nickname_et).getError());

        type(JOIN, R.id.frg_auth_layout_main__nickname_et, "again");
        click(JOIN, R.id.frg_auth_layout_main__submit_btn);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This e-mail is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(activity.mAccountController.isUserAuthorized());
    }

    @Test
    public void signInRefusesAWrongPasswordThenSignsIn() {
        type(SIGN_IN, R.id.frg_auth_layout_main__email_et, "demo@obbelio.example");
        type(SIGN_IN, R.id.frg_auth_layout_main__password_et, "wrong-password");
        click(SIGN_IN, R.id.frg_auth_layout_main__submit_btn);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(activity.mAccountController.getUser());

        type(SIGN_IN, R.id.frg_auth_layout_main__password_et, "demo1234");
        click(SIGN_IN, R.id.frg_auth_layout_main__submit_btn);
        idleUntil(activity::isFinishing);
        assertEquals(AuthActivity.AUTH_RESULT_CODE_SUCCESSFUL, shadowOf(activity).getResultCode());
        assertEquals("Dana", activity.mAccountController.getUser().getFirstName());
    }

    @Test
    public void forgotPasswordSendsTheMail() {
        type(SIGN_IN, R.id.frg_auth_layout_main__email_et, "viewer@obbelio.example");
        // The forgot-password link carries the typed email over into the reset form's field.
        click(SIGN_IN, R.id.frg_auth_layout_main__forgot_password);
        assertEquals("viewer@obbelio.example", field(SIGN_IN, R.id.auth_layout__email_forgot_et).getText().toString());

        click(SIGN_IN, R.id.auth_layout_forgot__btn_send_password);
        idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.dlg_frg_gigya_resetting_password_text_success), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.passwordResetMails().contains("viewer@obbelio.example"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void socialSignInEndsInItsErrorPath() {
        // The Facebook button ends in a failure toast, and by then its loading dialog must be
        // closed.
        click(SIGN_IN, R.id.auth_layout_social_buttons__facebook);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Failed login with  facebook", ShadowToast.getTextOfLatestToast());
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        // Google's sign-in activity comes back cancelled, as on a device without a Google account
        ShadowToast.reset();
        // The toast was reset first, so the wait below stops only on the toast this cancelled
        // result brings.
        activity.onActivityResult(1212, Activity.RESULT_CANCELED, null);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Failed login with  googleplus", ShadowToast.getTextOfLatestToast());

        assertFalse(activity.isFinishing());
        assertFalse(activity.mAccountController.isUserAuthorized());
    }

    /**
     * Views are looked up in the fragment at that pager position, so the shared ids resolve on the
     * intended page.
     */
    private View page(int aPosition) {
        return activity.mPagerAdapter.getItemAtPosition(aPosition).getView();
    }

    private EditText field(int aPosition, int aId) {
        return (EditText) page(aPosition).findViewById(aId);
    }

    private void type(int aPosition, int aId, String aText) {
        field(aPosition, aId).setText(aText);
    }

    private void click(int aPosition, int aId) {
        page(aPosition).findViewById(aId).performClick();
        // The looper is idled once, so work the click posts runs before the test checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper, where the account callbacks arrive, until the condition holds. */
    static void idleUntil(BooleanSupplier aCondition) {
        long end = System.currentTimeMillis() + 20000;
        while (!aCondition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt while sleeping fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
