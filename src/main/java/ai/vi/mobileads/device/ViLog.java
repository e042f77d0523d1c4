package ai.vi.mobileads.device;

import android.util.Log;

/**
 * The SDK's log, written to logcat under the tag "ViSdk".
 */
public final class ViLog {
    private static final String TAG = "ViSdk";

    /**
     * @param level android.util.Log priority, e.g. 4 for INFO
     * @param args  format arguments of msg; none leaves msg as it is
     */
    public static void log(int level, String msg, Throwable t, Object... args) {
        String text = args != null && args.length > 0 ? String.format(msg, args) : msg;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, TAG, text);
    }

    public static void e(String msg, Throwable t) {
        log(Log.ERROR, msg, t);
    }

    public static void logInfo(String msg) {
        log(Log.INFO, msg, null);
    }

    public static void logError(String msg, Throwable t) {
        log(Log.ERROR, msg, t);
    }

    public static void logErrorFormat(String format, Object... args) {
        log(Log.ERROR, format, null, args);
    }
}
