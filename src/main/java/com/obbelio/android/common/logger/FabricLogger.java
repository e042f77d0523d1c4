/*
 * Forwards Timber entries to Crashlytics by priority. Verbose and debug entries are dropped. Info
 * and any unlisted priority become log lines. Warnings and errors also report their throwable as a
 * non-fatal exception.
 */
package com.obbelio.android.common.logger;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class FabricLogger implements ExternalLogger {
    @Override
    public void log(int aLogPriority, String aLogTag, String aLogMessage, Throwable aLogThrowable) {
        switch (aLogPriority) {
            case Log.VERBOSE:
            case Log.DEBUG:
                break;
            case Log.WARN:
            case Log.ERROR:
                Crashlytics.log(aLogPriority, aLogTag, aLogMessage);
                // Only warnings and errors report an attached throwable; info and unlisted
                // priorities ignore it.
                if (aLogThrowable != null) {
                    Crashlytics.logException(aLogThrowable);
                }
                break;

            case Log.INFO:
            default:
                Crashlytics.log(aLogPriority, aLogTag, aLogMessage);
                break;
        }
    }
}
