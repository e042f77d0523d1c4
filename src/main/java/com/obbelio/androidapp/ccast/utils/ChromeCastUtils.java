package com.obbelio.androidapp.ccast.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.androidapp.Device;
import com.obbelio.androidapp.ccast.player.CastVideoPlayer;

/**
 * Helpers shared by the cast code and the players.
 */
public final class ChromeCastUtils {

    /**
     * Episodes of one series share the first characters of their origin ids.
     */
    private static final int SERIES_ID_PREFIX_LENGTH = 11;

    private ChromeCastUtils() {
    }

    /**
     * True when an up-to-date Google Play services is on the device. If not, a dialog that addresses the
     * issue is shown, except on Amazon devices, which have none.
     */
    public static boolean checkGooglePlayServices(final Activity aActivity) {
        final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        final int check = availability.isGooglePlayServicesAvailable(aActivity);
        if (check == ConnectionResult.SUCCESS) {
            return true;
        }
        if (!Device.isAmazonDevice()) {
            Dialog dialog = availability.getErrorDialog(aActivity, check, 0);
            if (dialog != null) {
                dialog.show();
            }
        }
        return false;
    }

    /**
     * The value as an int; a value outside the int range throws IllegalArgumentException.
     */
    public static int safeLongToInt(long aValue) {
        if (aValue < Integer.MIN_VALUE || aValue > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(aValue + " cannot be cast to int without changing its value.");
        }
        return (int) aValue;
    }

    /**
     * The position as a whole percentage of the duration (0 for a duration that is not positive).
     */
    public static int computeProgressPercentage(int aPosition, int aDuration) {
        return aDuration > 0 ? (int) (aPosition * 100L / aDuration) : 0;
    }

    public static void showToast(Context aContext, int aResId) {
        Toast.makeText(aContext, aResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the receiver plays the asset with this origin id.
     */
    public static boolean safeCompareOriginIds(CastVideoPlayer aCastPlayer, String aOriginId) {
        VideoAsset asset = getRemoteAsset(aCastPlayer);
        return asset != null && asset.getOriginId() != null && asset.getOriginId().equals(aOriginId);
    }

    /**
     * True when the receiver plays an episode of the same series as this origin id.
     */
    public static boolean safeCompareEpisodeIds(CastVideoPlayer aCastPlayer, String aOriginId) {
        VideoAsset asset = getRemoteAsset(aCastPlayer);
        return asset != null && asset.getOriginId() != null && aOriginId != null
                && asset.getOriginId().length() >= SERIES_ID_PREFIX_LENGTH && aOriginId.length() >= SERIES_ID_PREFIX_LENGTH
                && asset.getOriginId().regionMatches(0, aOriginId, 0, SERIES_ID_PREFIX_LENGTH);
    }

    private static VideoAsset getRemoteAsset(CastVideoPlayer aCastPlayer) {
        return aCastPlayer != null && aCastPlayer.getState() != null
                ? aCastPlayer.getState().getResponseStatus().getVideoAsset() : null;
    }
}
