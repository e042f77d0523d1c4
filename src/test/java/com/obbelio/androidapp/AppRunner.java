package com.obbelio.androidapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.Backend;
import stubs.server.StandInServer;

/**
 * Starts the app in its host, Robolectric, with the stand-ins (Host.startBackend): sends the launcher
 * intent, or the one given by -Dapp.intent (a deep-link URI, or an activity class name), starts each
 * screen the app asks for as Android would, runs the main looper until nothing more happens, then
 * prints the texts the shown screen holds, writes a PNG screenshot of it (-Dapp.screenshot, default
 * target/app.png) and prints how many requests reached each stand-in host. The stand-ins answer over
 * https through a TlsTunnel, with the JDK's TLS (Conscrypt off); videos play in the host's VideoView.
 *
 *     mvn -q -B test -Dtest=AppRunner [-Dapp.intent=obbelio://movie/123456789012]
 *
 * It is no test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp", shadows = HostVideoView.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Intent intent = appIntent(System.getProperty("app.intent"));
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            System.out.println("No screen handles " + (intent.getData() != null ? intent.getData() : intent));
            return;
        }
        Backend backend = Host.startBackend();
        try {
            Activity shown = settle(intent);
            Host.runFor(Duration.ofSeconds(Long.getLong("app.seconds", 45)));
            printTexts(shown);
            writeScreenshot(shown, new File(System.getProperty("app.screenshot", "target/app.png")));
            printRequests(backend.server());
        } finally {
            backend.stop();
        }
    }

    private static Intent appIntent(String aArgument) {
        Context context = RuntimeEnvironment.getApplication();
        if (aArgument == null || aArgument.isEmpty()) {
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (aArgument.contains(":")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(aArgument)).setPackage(context.getPackageName());
        }
        return new Intent().setComponent(new ComponentName(context, aArgument));
    }

    /**
     * Starts the intent's screen and each screen the app starts in turn, as Android would, until
     * nothing more is started; returns the screen on top.
     */
    private static Activity settle(Intent aIntent) {
        Activity top = start(aIntent);
        List<Intent> started;
        while (!(started = Host.started(top)).isEmpty()) {
            // Of the intents started together (Home and its target), the last one is on top.
            top = start(started.get(started.size() - 1));
        }
        return top;
    }

    private static Activity start(Intent aIntent) {
        System.out.println("start " + aIntent);
        return Host.start(aIntent);
    }

    private static void printTexts(Activity aActivity) {
        System.out.println("screen " + aActivity.getClass().getName() + " \"" + aActivity.getTitle() + "\"");
        for (String text : Host.texts(aActivity)) {
            System.out.println("  " + text);
        }
    }

    /** What reached the stand-ins: the number of requests for each host. */
    private static void printRequests(StandInServer aServer) {
        Map<String, Integer> requests = new TreeMap<>();
        for (StandInServer.Received received : aServer.received()) {
            requests.merge(received.host, 1, Integer::sum);
        }
        System.out.println("requests " + requests);
    }

    private static void writeScreenshot(Activity aActivity, File aFile) throws Exception {
        View root = aActivity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = aFile.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(aFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + aFile.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
