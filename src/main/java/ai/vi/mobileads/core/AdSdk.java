/*
 * Holds the one process-wide SDK object built by init and exposes static getters for device,
 * location, user and app data that other classes read when building ad requests. init must run
 * before any getter, because every static getter dereferences the static instance. init runs the
 * startup work in a fixed order. It starts location updates when tracking is allowed, fetches the
 * advertising ID on a background thread and forces a session config refresh. It then registers a
 * lifecycle tracker that refreshes again whenever the app returns to the foreground, and wipes the
 * download cache directory.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViExternalAdTracker;
import ai.vi.mobileads.api.ViOptions;
import ai.vi.mobileads.device.AdvertisingIdFetcher;
import ai.vi.mobileads.device.LocationFinder;
import ai.vi.mobileads.device.LocationService;
import ai.vi.mobileads.device.LogConfigManager;
import ai.vi.mobileads.download.CacheManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates and holds single AdSdk instance
 */
public class AdSdk {
    /**
     * Set only by init; each init call replaces it with a fresh AdSdk, and it stays null until the
     * first call.
     */
    private static AdSdk instance;

    /**
     * Current Android application
     */
    final Application application;
    /**
     * Options passed to {@link AdSdk#init(Application, ViOptions) #init}
     */
    public final ViOptions options;
    private final DeviceInfo deviceInfo;
    /**
     * Null when the options disallow location tracking; init and getLocationInfo both check for
     * this before using it.
     */
    private final LocationProvider locationProvider;
    private final UserInfoProvider userInfoProvider;
    private final AppInfo appInfo;
    private final SdkInfo sdkInfo;
    final CacheManager preloader;
    public final LogConfigManager sessionTracker;
    /**
     * Not assigned in this class, so it stays null until set elsewhere; TrackingSender creates an
     * external dispatcher only when it is non-null.
     */
    List<ViExternalAdTracker> trackers;

    private AdSdk(Application application, ViOptions options) {
        this.application = application;
        this.options = options;
        deviceInfo = new DeviceInfo(application);
        locationProvider = options.isLocationTrackingAllowed() ? new LocationProvider(application) : null;
        userInfoProvider = new UserInfoProvider(application);
        appInfo = new AppInfo(application);
        sdkInfo = new SdkInfo();
        sessionTracker = new LogConfigManager(application);
        preloader = new CacheManager(application);
    }

    public static DeviceInfo getDeviceInfo() {
        return instance.deviceInfo;
    }

    /**
     * Retrieves current data from user location
     *
     * @return User location
     */
    public static LocationProvider.LocationData getLocationInfo() {
        // Returns null when location tracking is off or no best fix has been recorded yet;
        // otherwise each call wraps the current best fix in a new LocationData.
        LocationProvider.LocationData result = null;
        if (instance.locationProvider != null
                && instance.locationProvider.locationService.holder.best != null) {
            result = new LocationProvider.LocationData();
            result.location = instance.locationProvider.locationService.holder.best;
        }
        return result;
    }

    /**
     * Retrieves current information about user
     *
     * @return User info
     */
    public static UserInfoProvider.UserInfo getUserInfo() {
        UserInfoProvider tracker = instance.userInfoProvider;
        ViOptions options = instance.options;
        // Age and gender from the options overwrite the stored values on every call, so the
        // options win over earlier values; the advertising ID is not touched here and comes only
        // from the fetcher callback.
        if (options != null
                && options.userInfo != null) {

            tracker.userInfo.age = options.userInfo.age;
            tracker.userInfo.gender = options.userInfo.gender;
        }
        // An all-empty record (age 0, no gender, no advertising ID) is reported as null instead of
        // an empty object.
        return tracker.userInfo.age != 0
                || tracker.userInfo.gender != null
                || tracker.userInfo.advertiserId != null ? tracker.userInfo : null;
    }

    /**
     * Retrieves current data about app
     *
     * @return App info
     */
    public static AppInfo getAppInfo() {
        return instance.appInfo;
    }

    /**
     * Retrieves AdSdk instance
     *
     * @return Adsdk instance
     */
    public static AdSdk getInstance() {
        return instance;
    }

    /**
     * Initializes ad sdk with initial application and options.
     * Starts location and advertising id tracking, refreshes the session config,
     * registers an ActivityTracker and cleans up the cache
     *
     * @param application Android application
     * @param options     Ad options
     */
    public static void init(Application application, ViOptions options) {
        // Declared outside the try so the network scan below can set it; it starts false on each
        // init.
        boolean networkConnected = false;
        // The instance is assigned before any startup step runs, so the getters work even if a
        // later step throws.
        instance = new AdSdk(application, options);
        // Any Throwable from these steps ends startup at that step and is caught below without
        // being rethrown, so init returns normally with the instance set but later steps, such as
        // lifecycle registration or cache cleanup, skipped.
        try {
            if (instance.locationProvider != null) {
                LocationFinder finder = instance.locationProvider.locationService;
                LocationManager locationManager = (LocationManager) finder.context.getSystemService(Context.LOCATION_SERVICE);
                LocationService service = new LocationService(finder.context, finder.listener, locationManager);
                // Request updates from every provider the app is allowed to use
                boolean gpsRequested;
                // When isProviderAvailable accepts the fine-location permission and the gps
                // provider, the last known GPS fix is reported first. Updates are then requested
                // with a 0 ms minimum time and 0 m minimum distance, so every fix the provider
                // delivers is passed on.
                if (service.isProviderAvailable("android.permission.ACCESS_FINE_LOCATION", "gps")) {
                    service.reportLastKnownLocation("gps", LocationService.Provider.GPS);
                    LocationFinder.LocationUpdateListener gpsListener = new LocationFinder.LocationUpdateListener(
                            service.locationManager, service.callback, LocationService.Provider.GPS);
                    service.locationManager.requestLocationUpdates("gps", 0L, 0.0F, gpsListener);
                    gpsRequested = true;
                } else {
                    gpsRequested = false;
                }
                boolean networkRequested;
                // Live network-provider updates are requested only if some network is in the
                // CONNECTED state, but the last known network fix is reported and networkRequested
                // set to true either way.
                if (service.isProviderAvailable("android.permission.ACCESS_COARSE_LOCATION", "network")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) service.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                        if (allNetworkInfo != null) {
                            for (int i = 0; i < allNetworkInfo.length; i++) {
                                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                                    networkConnected = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (networkConnected) {
                        LocationFinder.LocationUpdateListener networkListener = new LocationFinder.LocationUpdateListener(
                                service.locationManager, service.callback, LocationService.Provider.NETWORK);
                        service.locationManager.requestLocationUpdates("network", 0L, 0.0F, networkListener);
                    }
                    service.reportLastKnownLocation("network", LocationService.Provider.NETWORK);
                    networkRequested = true;
                } else {
                    networkRequested = false;
                }
                // With neither provider usable, the listener is called once with null instead of
                // never being called.
                if (!gpsRequested && !networkRequested) {
                    finder.listener.onLocation(null);
                }
            }
            AdvertisingIdFetcher fetcher = instance.userInfoProvider.locationTracker;
            Handler handler = new Handler(Looper.getMainLooper());
            // FetchThread is an inner class of the fetcher, hence the qualified new; it gets a
            // main-looper handler and the callback set up by UserInfoProvider, which stores the ID
            // in the shared UserInfo.
            fetcher.new FetchThread(handler, fetcher.context, fetcher.listener).start();
            // Passes true at startup; the foreground refresh in ActivityTracker passes false.
            instance.sessionTracker.refreshConfig(true);
            application.registerActivityLifecycleCallbacks(instance.new ActivityTracker());
            CacheManager preloader = instance.preloader;
            // The whole cache directory is deleted on every init when it exists; a null directory
            // skips the cleanup.
            if (preloader.cacheDir != null) {
                preloader.deleteRecursive(preloader.cacheDir);
            }
        } catch (Throwable error) {
            AdSdk.class.getSimpleName();
        }
    }

    /**
     * Counts started activities and refreshes the session config
     * when the application comes to the foreground
     */
    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Counts activities between onActivityStarted and onActivityStopped, and a refresh happens
         * only when the count is zero at a start. Example: A starts (0, refresh, then 1), B starts
         * (2), A stops (1), B stops (0), A starts again (0, refresh, then 1).
         */
        private volatile int startedActivities = 0;

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before incrementing, so only the move from zero started activities triggers
            // a refresh; switching between the app's own activities keeps the count above zero.
            if (startedActivities == 0) {
                sessionTracker.refreshConfig(false);
            }
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}


    }

    /**
     * Provides information about app
     */
    public final class AppInfo {
        /**
         * The Application passed by the AdSdk constructor; used for the package name and the
         * version lookup.
         */
        public Context context;

        public AppInfo(Context context) {
            this.context = context;
        }

        /**
         * Converts app data to json
         *
         * @return Json representation of {@link AppInfo}
         */
        public final JSONObject toJson() {
            // Returns null instead of a partial object if any put fails.
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("version", getVersion());
                result.put("bundle_id", context.getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        private String getVersion() {
            // Falls back to the literal "undefined" when the package manager cannot find this
            // package.
            String version = "undefined";
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return version;
        }
    }

    /**
     * Static JSON describing the SDK itself with fixed type and version strings; the result is
     * null only if a put fails.
     */
    public static final class SdkInfo {
        public final static JSONObject toJson() {
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("type", "vi_android");
                result.put("version", "2.0.0");
            } catch (JSONException e) {
                result = null;
            }

            return result;
        }
    }
}
