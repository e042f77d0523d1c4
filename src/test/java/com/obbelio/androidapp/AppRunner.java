package com.obbelio.androidapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, with the backend stand-in: sends the launcher intent, or
 * the one given by -Dapp.intent (a deep-link URI, or an activity class name), starts each screen the
 * app asks for as Android would, runs the main looper until nothing more happens, then prints the
 * texts the shown screen holds and writes a PNG screenshot of it (-Dapp.screenshot, default
 * target/app.png).
 *
 *     mvn -q -B test -Dtest=AppRunner [-Dapp.intent=obbelio://movie/123456789012]
 *
 * It is no test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppRunner {

    private static final Duration STEP = Duration.ofMillis(100);
    private static final long QUIET_MILLIS = 3000;
    private static final long MAX_MILLIS = 60000;

    @Test
    public void run() throws Exception {
        Backend backend = Backend.start();
        try {
            Activity shown = settle(start(appIntent(System.getProperty("app.intent"))));
            printTexts(shown);
            writeScreenshot(shown, new File(System.getProperty("app.screenshot", "target/app.png")));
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

    private static Activity start(Intent aIntent) throws ClassNotFoundException {
        ComponentName component = aIntent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(aIntent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("start " + component.getClassName() + " " + aIntent);
        Class<? extends Activity> activityClass = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, aIntent);
        return controller.setup().get();
    }

    /**
     * Runs the main looper, starting the activities the app starts, until it has been quiet a while;
     * returns the screen on top.
     */
    private static Activity settle(Activity aActivity) throws Exception {
        Activity top = aActivity;
        long quietSince = System.currentTimeMillis();
        long start = quietSince;
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS && System.currentTimeMillis() - start < MAX_MILLIS) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(STEP.toMillis());
            Intent next = nextStartedActivity(top);
            if (next != null) {
                top = start(next);
                quietSince = System.currentTimeMillis();
            } else if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
        }
        return top;
    }

    private static Intent nextStartedActivity(Activity aActivity) {
        Intent last = null;
        Intent next;
        // Of the intents started together (Home and its target), the last one is on top.
        while ((next = shadowOf(aActivity).getNextStartedActivity()) != null
                || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    private static void printTexts(Activity aActivity) {
        System.out.println("screen " + aActivity.getClass().getName() + " \"" + aActivity.getTitle() + "\"");
        List<String> texts = new ArrayList<>();
        collectTexts(aActivity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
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
