package com.obbelio.androidapp.autorization.ui.auth.dlg;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.obbelio.android.data.auth.AutorizationManager;
import com.obbelio.android.data.auth.User;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.TestEntryPoints;
import com.obbelio.androidapp.autorization.ui.auth.AuthActivity;
import com.obbelio.androidapp.autorization.ui.auth.fragments.SignInFragment;
import com.obbelio.androidapp.ui.channel.ChannelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Backend;

import static org.junit.Assert.assertTrue;

/**
 * The sign-in prompt of a signed-out follow: the prompt, the sign-in screen it opens, and the follow
 * completed on the channel page once signed in (the host hands it the sign-in's result), against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthRequestDialogTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // a user signed in by an earlier test is restored (User keeps it in static preference delegates,
        // which outlive a test's application): start signed out
        User.Companion.clean();
        TestEntryPoints.get(AutorizationManager.class).setUser(null);
    }

    @After
    public void tearDown() {
        // leaves no signed-in user to the next test's application
        User.Companion.clean();
        backend.stop();
    }

    @Test
    public void followCompletesAfterSigningInFromThePrompt() {
        Intent channelIntent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
                .putExtra(ChannelActivity.EXTRA_CHANNEL_PAGE_INIT_INFO, new ChannelActivity.ChannelPageInitInfo("1", "Indie Screen", null, null, null));
        AppCompatActivity channel = (AppCompatActivity) Host.start(channelIntent);

        channel.findViewById(R.id.act_channel__follow_btn).performClick();
        Host.settle();
        DialogFragment prompt = (DialogFragment) channel.getSupportFragmentManager().findFragmentByTag(AuthRequestDialog.class.getName());
        prompt.getDialog().findViewById(R.id.dlg_auth_request__sign_btn).performClick();
        Host.settle();

        AuthActivity auth = (AuthActivity) Host.start(Host.started(channel).get(0));
        View page = null;
        for (Fragment fragment : auth.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SignInFragment) page = fragment.getView();
        }
        ((EditText) page.findViewById(R.id.frg_auth_layout_main__email_et)).setText("demo@obbelio.example");
        ((EditText) page.findViewById(R.id.frg_auth_layout_main__password_et)).setText("demo1234");
        page.findViewById(R.id.frg_auth_layout_main__submit_btn).performClick();
        Host.settle();

        assertTrue(auth.isFinishing());
        assertTrue(backend.followedChannels("demo@obbelio.example").contains(1));
    }
}
