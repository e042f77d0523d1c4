package com.obbelio.android.activity;

import android.os.Looper;

import com.obbelio.android.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.OldBackendServer;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older screens against the older backend's stand-in: the server runs for each test, and
 * {@link #eventually} runs the main looper while the app's background calls answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = MyApplication.class)
public abstract class OldScreenTest {

    protected StandInServer server;
    protected OldBackendServer backend;

    @Before
    public void startStandIns() throws Exception {
        server = new StandInServer();
        backend = OldBackendServer.mount(server);
        server.start();
    }

    @After
    public void stopStandIns() {
        server.stop();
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
