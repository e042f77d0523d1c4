package com.obbelio.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelio.android.Broadcast;
import com.obbelio.android.Configuration;
import com.obbelio.android.OldStandIns;
import com.obbelio.android.Session;
import com.obbelio.androidapp.chatlibrary.ChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.OldBackendServer;
import stubs.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older screens against the older backend's stand-in: the server runs for each test, and
 * {@link #eventually} runs the main looper while the app's background calls answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class OldScreenTest {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    protected StandInServer server;
    protected OldBackendServer backend;

    @Before
    public void startStandIns() throws Exception {
        // each test starts as a fresh process of the app: no session yet, settings read anew
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
        ReflectionHelpers.setStaticField(com.obbelio.android.Settings.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatManager.class, "sInstance", null);
        server = new StandInServer();
        backend = OldStandIns.mount(server);
        server.start();
        // https requests (the Facebook counts) go to the stand-in too, which answers none, so no test reaches out
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopStandIns() {
        // the screens a test opened close, so that none of them goes on reacting in the next test
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        screens.clear();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop();
    }

    /** Starts the screen with its intent (created, started, resumed and shown), to be closed after the test. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Registers an account on the backend stand-in, as RegisterActivity's request does. */
    protected static void register(String email, String password) throws Exception {
        call("UserAction", "sCriteria=registeraccount&sUserEmail=" + email + "&sPassword=" + password);
    }

    /** Calls a method of the backend stand-in as the app's services do (query already encoded). */
    protected static void call(String method, String query) throws Exception {
        try (InputStream answer = new URL(Configuration.getBackendConfig().serverUrl + "/" + method + "?" + query).openStream()) {
            answer.readAllBytes();
        }
    }

    /** Logs the session in (anonymously with empty strings) and waits for its login broadcast. */
    protected static void logIn(String email, String password) throws Exception {
        AtomicBoolean changed = new AtomicBoolean();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed.set(true);
            }
        };
        Broadcast.register(receiver, "SessionLoginChanged");
        Session.getInstance().login(email, password);
        boolean done = eventually(changed::get);
        Broadcast.unregister(receiver);
        assertTrue(done);
    }

    /**
     * Draws the activity's window as a frame does: some of the older views (HorizontalListView)
     * fill themselves while they are drawn.
     */
    protected static boolean drawn(Activity activity) {
        View decor = activity.findViewById(android.R.id.content);
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return true;
    }

    /** The first view of the type in the hierarchy, depth first, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds, up to 10 s; returns whether it does. */
    protected static boolean eventually(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return condition.call();
    }
}
