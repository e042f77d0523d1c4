package com.obbelio.android;

import android.os.Looper;
import android.provider.Settings;

import java.util.concurrent.Callable;

import stubs.server.OldBackendServer;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older generation's servers (backend and feedback hosts) behind the stand-in proxy, for the
 * tests of its services; and a wait that runs the main looper, where the calls' answers arrive.
 */
public final class OldStandIns {
    public final StandInServer server;
    public final OldBackendServer backend;

    private OldStandIns(StandInServer server, OldBackendServer backend) {
        this.server = server;
        this.backend = backend;
    }

    public static OldStandIns start() throws Exception {
        StandInServer server = new StandInServer();
        OldBackendServer backend = mount(server);
        server.start();
        return new OldStandIns(server, backend);
    }

    /** Routes the older backend (with its feedback and web site hosts) on the server, and gives the device the ANDROID_ID its calls send. */
    public static OldBackendServer mount(StandInServer server) throws Exception {
        // a device has an ANDROID_ID; the calls send it
        Settings.Secure.putString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        return OldBackendServer.mount(server);
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, up to 10 s. */
    public static boolean eventually(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return condition.call();
    }
}
