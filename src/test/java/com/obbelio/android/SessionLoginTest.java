package com.obbelio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.UserActionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import static com.obbelio.android.OldStandIns.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Service side: Session's login through InitLoginService, anonymous and with an e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MyApplication.class)
public class SessionLoginTest {

    /**
     * Started fresh for each test. The second test stops it midway, and tearDown stops it again.
     */
    private OldStandIns standIns;

    @Before
    public void setUp() throws Exception {
        // each test starts as a fresh process of the app: no session yet, settings read anew
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
        ReflectionHelpers.setStaticField(Settings.class, "instance", null);
        // Starts only after the singletons are cleared, so the first Session built in a test reads
        // fresh settings.
        standIns = OldStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void anonymousThenEmailLoginLoadConfigurationTranslationsFestivalsAndSplashes() throws Exception {
        final Session session = Session.getInstance();
        // An anonymous login: isInitialized is polled because its answers arrive through the main
        // looper.
        session.login();
        assertTrue(eventually(session::isInitialized));

        // Anonymous, so the user is not logged on, yet configuration, festival and splashes are
        // loaded.
        assertFalse(session.isUserLogedOn());
        assertEquals("us", session.getCountry());
        assertEquals("Obbelio Film Festival", session.getFestivalItem().getName());
        assertEquals(1, session.getSplashes().size());
        assertTrue(session.getMovieImage("M000000001-000", InitLoginService.ArtSize.S)
                .startsWith("http://www.backend.example/art/movie/M000000001-000_"));
        assertEquals("Movies", TranslationManager.getInstance().getTranslationForKey("txt_genres"));
        // Polled on its own, since the tracking url base may arrive after initialization.
        assertTrue(eventually(() -> "http://www.backend.example/pixel".equals(session.getTrackingUrlBase())));

        // Waiting for the backend to hold the account keeps the login below from racing the
        // registration.
        UserActionService.newRegisterService("ada@example.com", "secret").callService();
        assertTrue(eventually(() -> standIns.backend.user("ada@example.com") != null));
        session.login("ada@example.com", "secret");
        assertTrue(eventually(session::isUserLogedOn));
        assertEquals("ada", session.getFirstName());
        assertEquals("ada@example.com", Settings.getInstance().getUserAcount());
        // Index 1 is the e-mail login's report; index 0 is the anonymous one's.
        assertEquals("ada@example.com", standIns.backend.reports("login").get(1).email);
    }

    @Test
    public void aLoginThatGetsNoAnswerIsReportedFailedAndTheSessionStays() throws Exception {
        final Session session = Session.getInstance();
        session.login();
        assertTrue(eventually(session::isInitialized));
        final AtomicBoolean failed = new AtomicBoolean();
        // The receiver sets the flag only on the UserLoginFailed broadcast.
        Broadcast.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed.set(true);
            }
        }, Session.UserLoginFailed);

        // the backend is gone: the login gets no answer
        standIns.stop();
        session.login("ada@example.com", "secret");
        assertTrue(eventually(failed::get));
        // The failed login leaves the anonymous session's country in place.
        assertEquals("us", session.getCountry());
    }
}
