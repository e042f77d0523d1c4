/*
 * Contract for log sinks that receive each Timber entry with its priority.
 */
package com.obbelio.android.common.logger;

public interface ExternalLogger {

    void log(int priority, String tag, String message, Throwable t);
}
