/*
 * Checked exception with no message, cause or fields of its own.
 */
package com.obbelio.android.player.cast.exeptions;

public class CastConnectionException extends Exception {
}
