/*
 * Collects location fixes and keeps the most accurate one. LocationUpdateListener turns a single
 * platform update into a LocationInfo, reports it to a callback and then unregisters itself. Fixes
 * reach BestLocationHolder either through the finder's listener field or by using the holder as a
 * callback directly, and updateBest keeps whichever fix has the smallest accuracy radius.
 */
package ai.vi.mobileads.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationFinder {
    public final Context context;
    /**
     * The holder field is read when a fix arrives, not when this field is initialized.
     */
    public final LocationService.LocationCallback listener = new LocationService.LocationCallback() {
        @Override
        public final void onLocation(LocationInfo location) {
            holder.updateBest(location);
        }
    };
    public final BestLocationHolder holder;

    public LocationFinder(Context applicationContext) {
        this.context = applicationContext;
        this.holder = new BestLocationHolder();
    }

    public static final class LocationUpdateListener implements LocationListener {
        private final LocationManager locationManager;
        private final LocationService.LocationCallback callback;
        private final LocationService.Provider provider;

        public LocationUpdateListener(LocationManager locationManager, LocationService.LocationCallback callback, LocationService.Provider provider) {
            this.locationManager = locationManager;
            this.callback = callback;
            this.provider = provider;
        }

        @Override
        public final void onLocationChanged(Location location) {
            LocationInfo locationData = new LocationInfo(
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getAccuracy(),
                    provider);
            callback.onLocation(locationData);
            // Unregistering after the first fix makes each listener one-shot; the provider tag
            // comes from construction, not from the platform Location.
            locationManager.removeUpdates(this);
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onProviderDisabled(String s) {
            // Also unregisters when the provider is switched off, so a listener that never got a
            // fix does not stay registered.
            locationManager.removeUpdates(this);
        }
    }

    public final class BestLocationHolder implements LocationService.LocationCallback {
        public LocationInfo best;

        private BestLocationHolder() {
        }

        @Override
        public final void onLocation(LocationInfo location) {
            updateBest(location);
        }

        /**
         * Synchronized so concurrent reports cannot interleave the check and the assignment; a fix
         * replaces best only if its accuracy radius is strictly smaller, e.g. best 20 m and new 5
         * m replaces it, new 20 m keeps the old one.
         */
        final synchronized void updateBest(LocationInfo location) {
            if (best == null) {
                best = location;
            } else if (best.accuracy > location.accuracy) {
                best = location;
            }
        }
    }

    /**
     * Immutable snapshot of one fix: coordinates in degrees, accuracy radius in meters as reported
     * by the platform, and which provider produced it.
     */
    public static final class LocationInfo {
        public final double latitude;
        public final double longitude;
        public final float accuracy;
        public final LocationService.Provider provider;

        LocationInfo(double latitude, double longitude, float accuracy, LocationService.Provider provider) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
            this.provider = provider;
        }

        @Override
        public final String toString() {
            return new StringBuilder()
                    .append("=====").append("\n")
                    .append("Location: ").append("\n")
                    .append("lat=").append(latitude).append("\n")
                    .append("ln=").append(longitude).append("\n")
                    .append("accuracy=").append(accuracy).append("\n")
                    .append("type= ").append(provider).append("\n")
                    .append("=====").toString();
        }
    }

}
