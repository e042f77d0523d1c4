/*
 * Values of the "reason" field in a parsed status; unrecognised strings become null.
 */
package com.obbelio.android.player.cast.data;

public enum IdleReason {
    FINISHED,
    ERROR
}
