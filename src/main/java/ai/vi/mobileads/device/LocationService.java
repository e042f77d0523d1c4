/*
 * Wraps a LocationManager to read the last known position of a provider and to check whether a
 * provider can be used, reporting positions to a LocationCallback as LocationInfo values.
 */
package ai.vi.mobileads.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

public final class LocationService {
    public final Context context;
    public final LocationCallback callback;
    public final LocationManager locationManager;

    public LocationService(Context context, LocationCallback callback, LocationManager locationManager) {
        this.context = context;
        this.callback = callback;
        this.locationManager = locationManager;
    }

    /**
     * Any failure, such as no cached fix (getLastKnownLocation returns null) or a
     * SecurityException without permission, is swallowed and nothing is reported.
     */
    public final void reportLastKnownLocation(String provider, Provider type) {
        try {
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            LocationFinder.LocationInfo lastLocation = new LocationFinder.LocationInfo(
                    lastKnownLocation.getLatitude(),
                    lastKnownLocation.getLongitude(),
                    lastKnownLocation.getAccuracy(),
                    type);
            callback.onLocation(lastLocation);
        } catch (Throwable ignored) {
        }
    }


    /**
     * Checks the permission named by the first argument for this app's package, then whether the
     * provider named by the second is enabled; the provider is not queried when the permission is
     * denied.
     */
    public final boolean isProviderAvailable(String gps, String requestLocationUpdate) {
        return (context.getPackageManager().
                checkPermission(gps, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                && locationManager.isProviderEnabled(requestLocationUpdate);
    }

    public enum Provider {GPS, NETWORK}

    public interface LocationCallback {
        void onLocation(LocationFinder.LocationInfo location);
    }

}
