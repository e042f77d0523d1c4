/*
 * Severity levels, sent by their constant name as the Status field.
 */
package com.obbelio.androidapp.tracking.engine.kibana;

public enum KibanaEventStatus {
    OK,
    INFO,
    WARNING,
    ERROR,
    CRITICAL
}
