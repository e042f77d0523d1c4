/*
 * Stand-in for com.google.android.gms.cast.CastMediaControlIntent of Google Play services cast
 * (no registry serves it): the media route category of a Cast receiver application.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    public static String categoryForCast(String applicationId) {
        if (applicationId == null) throw new IllegalArgumentException("applicationId cannot be null");
        return CATEGORY_CAST + "/" + applicationId;
    }
}
