package com.obbelio.androidapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Backend;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app in Robolectric as Android would: starts an activity for an intent, runs the main
 * looper (and lets the app's background requests to the stand-ins finish) until nothing more
 * happens, and reads what a screen shows.
 */
public final class Host {

    /** The app's clock runs on by STEP each SLEEP_MILLIS of real time, while its requests are answered. */
    private static final Duration STEP = Duration.ofMillis(250);
    private static final long SLEEP_MILLIS = 100;
    private static final long QUIET_MILLIS = 1500;
    private static final long MAX_MILLIS = 30000;
    private static final long LATENCY_MILLIS = 200;
    private static final long MAX_HOLD_MILLIS = 5000;

    /** Closed while a screen starts: the stand-in answers once the screen has been laid out. */
    private static final Object GATE = new Object();
    private static boolean gateOpen = true;

    private Host() {
    }

    /**
     * The backend stand-in, started on a proxy that answers after a network's latency, so a screen
     * is laid out before its data arrives, as on a device.
     */
    public static Backend startBackend() throws IOException {
        StandInServer server = new StandInServer() {
            @Override
            public StandInServer route(String aHost, HttpHandler aHandler) {
                return super.route(aHost, exchange -> {
                    try {
                        awaitGate();
                        Thread.sleep(LATENCY_MILLIS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    aHandler.handle(exchange);
                });
            }
        };
        Backend backend = Backend.mount(server);
        server.start();
        return backend;
    }

    /** Starts the activity the intent names (or resolves to) and runs the looper until it settles. */
    public static Activity start(Intent aIntent) {
        ComponentName component = aIntent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(aIntent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Activity activity;
        setGate(false);
        try {
            Class<? extends Activity> activityClass = Class.forName(component.getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(activityClass, aIntent).setup().get();
            // The first frame: the screen is laid out before any answer of the stand-in arrives.
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        } finally {
            setGate(true);
        }
        settle();
        return activity;
    }

    private static void setGate(boolean aOpen) {
        synchronized (GATE) {
            gateOpen = aOpen;
            GATE.notifyAll();
        }
    }

    private static void awaitGate() throws InterruptedException {
        long until = System.currentTimeMillis() + MAX_HOLD_MILLIS;
        synchronized (GATE) {
            while (!gateOpen && System.currentTimeMillis() < until) {
                GATE.wait(Math.max(1, until - System.currentTimeMillis()));
            }
        }
    }

    /** Runs the main looper until it has had nothing to do for a while. */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long start = quietSince;
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS && System.currentTimeMillis() - start < MAX_MILLIS) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            try {
                Thread.sleep(SLEEP_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** The intents the activity (or the application) has started since last asked, in the order started. */
    public static List<Intent> started(Activity aActivity) {
        List<Intent> intents = new ArrayList<>();
        Intent next;
        // Robolectric hands the started intents back newest first.
        while ((next = shadowOf(aActivity).getNextStartedActivity()) != null
                || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(0, next);
        }
        return intents;
    }

    /** The texts of the visible text views under the view. */
    public static List<String> texts(View aView) {
        List<String> texts = new ArrayList<>();
        collectTexts(aView, texts);
        return texts;
    }

    public static List<String> texts(Activity aActivity) {
        return texts(aActivity.getWindow().getDecorView());
    }

    private static void collectTexts(View aView, List<String> aTexts) {
        if (aView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (aView instanceof TextView) {
            CharSequence text = ((TextView) aView).getText();
            if (text != null && text.toString().trim().length() > 0) {
                aTexts.add(text.toString().trim());
            }
        }
        if (aView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) aView;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), aTexts);
            }
        }
    }
}
