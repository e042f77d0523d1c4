/*
 * Forwards warning and error log calls from the shared logger tree to the Tracker as Kibana
 * events. The constructor registers the instance with ExternalLoggersTree, so creating it starts
 * the forwarding. log maps Log.WARN to WARNING and Log.ERROR to ERROR, and tracks a
 * KibanaLoggerEvent holding the tag and message. All other priorities are dropped.
 */
package com.obbelio.androidapp.tracking.engine.kibana;

import android.util.Log;

import com.obbelio.android.common.logger.ExternalLogger;
import com.obbelio.android.common.logger.ExternalLoggersTree;
import com.obbelio.androidapp.tracking.Tracker;

public class KibanaLogger implements ExternalLogger {

    private final Tracker mTracker;

    public KibanaLogger(final Tracker aTracker, final ExternalLoggersTree aLoggersTree) {
        // Set before registerLogger so that a log call arriving right after registration already
        // finds a tracker.
        mTracker = aTracker;
        aLoggersTree.registerLogger(this);
    }

    @Override
    public void log(int aLogPriority, final String aLogTag, final String aLogMessage, final Throwable aLogThrowable) {
        switch (aLogPriority) {
            case Log.WARN: {
                mTracker.track(new KibanaLoggerEvent(KibanaEventStatus.WARNING, aLogTag, aLogMessage));
            } break;
            case Log.ERROR: {
                mTracker.track(new KibanaLoggerEvent(KibanaEventStatus.ERROR, aLogTag, aLogMessage));
            } break;
        }
    }

    public static final class KibanaLoggerEvent implements KibanaEvent {

        final KibanaEventStatus logPriority;
        final String logTag;
        final String logMsg;

        public KibanaLoggerEvent(KibanaEventStatus aLogPriority,
                                 String aLogTag,
                                 String aLogMsg) {
            logPriority = aLogPriority;
            logTag = aLogTag;
            logMsg = aLogMsg;
        }

        @Override
        public KibanaEventStatus getKibanaEventStatus() {
            return logPriority;
        }
    }
}
