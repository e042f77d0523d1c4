/*
 * A Timber tree that sends each log call to every registered ExternalLogger, which can be passed
 * at construction or added later with registerLogger. Because log is overridden without calling
 * the DebugTree version, entries go to these loggers instead of Logcat.
 */
package com.obbelio.android.common.logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class ExternalLoggersTree extends Timber.DebugTree {

    /**
     * Because this is a set, registering the same logger object twice still delivers each entry to
     * it once. The delivery order is unspecified.
     */
    private final Set<ExternalLogger> mExternalLoggers = new HashSet<>();

    public ExternalLoggersTree(ExternalLogger... aExternalLoggers) {
        Collections.addAll(mExternalLoggers, aExternalLoggers);
    }

    public void registerLogger(final ExternalLogger aExternalLogger) {
        mExternalLoggers.add(aExternalLogger);
    }

    @Override
    protected void log(int aLogPriority, String aLogTag, String aLogMessage, Throwable aTh) {
        for (ExternalLogger externalLogger : mExternalLoggers) {
            externalLogger.log(aLogPriority, aLogTag, aLogMessage, aTh);
        }
    }
}
