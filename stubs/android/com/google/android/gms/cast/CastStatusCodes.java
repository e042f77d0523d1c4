/*
 * Stand-in for com.google.android.gms.cast.CastStatusCodes of Google Play services cast (no
 * registry serves it).
 */
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
    public static final int APPLICATION_NOT_FOUND = 2004;
    public static final int APPLICATION_NOT_RUNNING = 2005;
}
