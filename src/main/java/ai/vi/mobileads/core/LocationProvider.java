package ai.vi.mobileads.core;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import ai.vi.mobileads.device.LocationFinder;

/**
 * Provides information about current location
 */
public final class LocationProvider {
    /**
     * A provider exists only when location tracking is allowed; AdSdk.init starts its updates.
     */
    final LocationFinder locationService;

    /**
     * Creates the location finder for the application
     *
     * @param application Android application
     */
    LocationProvider(Application application) {
        locationService = new LocationFinder(application);
    }

    /**
     * Snapshot holder: location is assigned by AdSdk.getLocationInfo and stays null otherwise.
     */
    public static final class LocationData {
        LocationFinder.LocationInfo location;

        /**
         * Converts location to json
         *
         * @return Json, or null if there is no location
         */
        public final JSONObject toJson() {
            // Null is returned both when there is no location and when a put throws, so callers
            // cannot tell the two apart.
            JSONObject location = null;
            try {
                if (this.location != null) {
                    location = new JSONObject()
                            .put("latitude", this.location.latitude)
                            .put("longitude", this.location.longitude)
                            .put("accuracy", this.location.accuracy);
                }
            } catch (JSONException ignored) {}
            return location;
        }
    }
}
