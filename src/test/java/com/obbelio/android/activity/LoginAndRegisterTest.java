package com.obbelio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obbelio.android.Session;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register and log in with an e-mail address; Facebook sign-in ends cancelled (the sign-in
 * stand-in has no Facebook account).
 */
public class LoginAndRegisterTest extends OldScreenTest {

    @Test
    public void registersThenLogsInWithTheNewAccount() throws Exception {
        logIn("", "");
        LoginActivity login = startLogin();
        login.findViewById(R.id.bCreateAccount).performClick();
        // Starts the activity the create-account click launched, using the intent it recorded.
        RegisterActivity register = start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        ((TextView) register.findViewById(R.id.email)).setText("new@example.com");
        ((TextView) register.findViewById(R.id.password)).setText("secret");
        ((TextView) register.findViewById(R.id.confirmPassword)).setText("secret");
        register.findViewById(R.id.register).performClick();

        // registered, the session logs the new account in
        assertTrue(eventually(() -> register.isFinishing() && Session.getInstance().isUserLogedOn()));
        assertEquals("new@example.com", Session.getInstance().getUserAccount());
        assertTrue(backend.user("new@example.com") != null);

        // An anonymous login again, so the session no longer holds the new account.
        logIn("", "");
        login = startLogin();
        ((TextView) login.findViewById(R.id.email)).setText("new@example.com");
        ((TextView) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.bLogin).performClick();
        // A wrong password produces only a toast; the screen stays open.
        assertTrue(eventually(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());

        ((TextView) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.bLogin).performClick();
        // login is reassigned above, so the lambda needs this effectively final copy.
        LoginActivity loggingIn = login;
        assertTrue(eventually(loggingIn::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(Session.getInstance().isUserLogedOn());
    }

    @Test
    public void facebookSignInEndsCancelled() throws Exception {
        logIn("", "");
        LoginActivity login = startLogin();
        login.findViewById(R.id.bFbLogin).performClick();
        // The condition holds at once, so this only idles the main looper one step.
        eventually(() -> true);

        assertFalse(login.isFinishing());
        assertFalse(Session.getInstance().isUserLogedOn());
        // The single login report is the anonymous one, so the Facebook button sent none.
        assertEquals(1, backend.reports("login").size());
    }

    private static LoginActivity startLogin() {
        return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }
}
