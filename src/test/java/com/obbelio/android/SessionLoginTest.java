package com.obbelio.android;

import android.os.Looper;

import com.obbelio.android.servercommunication.UserActionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubs.server.OldBackendServer;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28 (service side): Session's login through InitLoginService, anonymous and with an e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MyApplication.class)
public class SessionLoginTest {

    private StandInServer server;
    private OldBackendServer backend;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        backend = OldBackendServer.mount(server);
        server.start();
        // a device has an ANDROID_ID; the calls of Paramerters send it
        android.provider.Settings.Secure.putString(MyApplication.getContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anonymousThenEmailLoginLoadConfigurationTranslationsFestivalsAndSplashes() throws Exception {
        final Session session = Session.getInstance();
        session.login();
        assertTrue(eventually(session::isInitialized));

        assertFalse(session.isUserLogedOn());
        assertEquals("us", session.getCountry());
        assertEquals("Obbelio Film Festival", session.getFestivalItem().getName());
        assertEquals(1, session.getSplashes().size());
        assertTrue(session.getMovieImage("M000000001-000", com.obbelio.android.servercommunication.InitLoginService.ArtSize.S)
                .startsWith("http://www.backend.example/art/movie/M000000001-000_"));
        assertEquals("Movies", TranslationManager.getInstance().getTranslationForKey("txt_genres"));
        assertTrue(eventually(() -> "http://www.backend.example/pixel".equals(session.getTrackingUrlBase())));

        UserActionService.newRegisterService("ada@example.com", "secret").callService();
        assertTrue(eventually(() -> backend.user("ada@example.com") != null));
        session.login("ada@example.com", "secret");
        assertTrue(eventually(session::isUserLogedOn));
        assertEquals("ada", session.getFirstName());
        assertEquals("ada@example.com", Settings.getInstance().getUserAcount());
        assertEquals("ada@example.com", backend.reports("login").get(1).email);
    }

    /** Runs the main looper (where the calls' answers arrive) until the condition holds, up to 10 s. */
    static boolean eventually(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return condition.call();
    }
}
