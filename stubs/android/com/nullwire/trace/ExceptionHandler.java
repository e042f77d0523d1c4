/*
 * Stand-in for com.nullwire.trace.ExceptionHandler (android-remote-stacktrace, served by no
 * registry). An uncaught exception's stack trace is written to a file in the app's files folder
 * before the previous handler runs; at the next register the saved traces are posted as a form
 * (package_name, package_version, phone_model, android_version, stacktrace) to the given URL and
 * deleted once the server took them.
 */
package com.nullwire.trace;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ExceptionHandler {

    private static final String TAG = "ExceptionHandler";
    private static final String SUFFIX = ".stacktrace";

    /**
     * Returns true when traces from earlier runs were found (they are sent in the background).
     */
    public static boolean register(Context context, final String url) {
        final File folder = context.getFilesDir();
        final String packageName = context.getPackageName();
        String version = "unknown";
        try {
            version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
        final String packageVersion = version;

        final File[] traces = folder.listFiles((dir, name) -> name.endsWith(SUFFIX));
        if (traces != null && traces.length > 0) {
            new Thread(() -> {
                for (File trace : traces) submit(url, trace, packageName, packageVersion);
            }).start();
        }

        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof SavingHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new SavingHandler(folder, previous));
        }
        return traces != null && traces.length > 0;
    }

    private static void submit(String url, File trace, String packageName, String packageVersion) {
        try {
            byte[] bytes = new byte[(int) trace.length()];
            try (FileInputStream in = new FileInputStream(trace)) {
                int read = 0;
                while (read < bytes.length) read += in.read(bytes, read, bytes.length - read);
            }
            String body = "package_name=" + URLEncoder.encode(packageName, "UTF-8")
                    + "&package_version=" + URLEncoder.encode(packageVersion, "UTF-8")
                    + "&phone_model=" + URLEncoder.encode(Build.MODEL, "UTF-8")
                    + "&android_version=" + URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")
                    + "&stacktrace=" + URLEncoder.encode(new String(bytes, "UTF-8"), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            if (connection.getResponseCode() / 100 == 2) trace.delete();
            connection.disconnect();
        } catch (Exception e) {
            Log.w(TAG, "Stack trace not sent: " + e);
        }
    }

    private static class SavingHandler implements Thread.UncaughtExceptionHandler {
        private final File folder;
        private final Thread.UncaughtExceptionHandler previous;

        SavingHandler(File folder, Thread.UncaughtExceptionHandler previous) {
            this.folder = folder;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            try (FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + SUFFIX))) {
                out.write(trace.toString().getBytes("UTF-8"));
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            if (previous != null) previous.uncaughtException(thread, throwable);
        }
    }
}
