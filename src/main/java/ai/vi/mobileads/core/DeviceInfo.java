/*
 * Reads live device state from the application's system services on each request: screen size,
 * orientation, network type, carrier name and language. getDeviceInfoJson packs these into one
 * JSON object, while AdSelector calls getConnectionType and getDisplayMetrics directly to pick a
 * media file. Nothing is cached, so each call reflects the current configuration and network.
 */
package ai.vi.mobileads.core;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides device info
 */
public final class DeviceInfo {
    private final Application application;

    public enum Orientation {
        /**
         * These strings are what getDeviceInfoJson sends as the orientation value.
         */
        PORTRAIT("vertical"), LANDSCAPE("horizontal"), SQUARE("SQUARE");

        String value;

        Orientation(String val) {
            this.value = val;
        }
    }

    public enum ConnectionType {
        /**
         * NO_CONNECTION and NO_PERMISSION both serialize as the string "null", so the JSON does
         * not tell them apart.
         */
        WIFI("wifi"), MOBILE("mobile"), TWO_G("2g"), THREE_G("3g"), FOUR_G("4g"), NO_CONNECTION("null"), NO_PERMISSION("null");

        String value;

        ConnectionType(String value) {
            this.value = value;
        }

        /**
         * Connection types ordered from the slowest to the fastest
         */
        public static final List<ConnectionType> PREFERRED_TYPES = Collections.unmodifiableList(new ArrayList<DeviceInfo.ConnectionType>() {{
            // AdSelector uses the index in this list as the speed rank, 0 to 3; MOBILE,
            // NO_CONNECTION and NO_PERMISSION are absent and give index -1.
            add(TWO_G);
            add(THREE_G);
            add(FOUR_G);
            add(WIFI);
        }});
    }

    DeviceInfo(Application application) {
        this.application = application;
    }

    public JSONObject getDeviceInfoJson() {
        JSONObject info;

        try {
            // A single failing put makes the whole result an empty object. org.json drops a key
            // whose value is null, so user_agent is absent when the http.agent property is unset.
            info = new JSONObject()
                    .put("user_agent", System.getProperty("http.agent"))
                    .put("height", getDisplayMetrics().heightPixels)
                    .put("width", getDisplayMetrics().widthPixels)
                    .put("os", "android")
                    .put("os_version", Build.VERSION.RELEASE)
                    .put("manufacturer", Build.MANUFACTURER)
                    .put("model", Build.MODEL)
                    .put("orientation", getOrientation().value)
                    .put("connection_type", getConnectionType().value)
                    .put("connection_provider", getNetworkOperator())
                    .put("language", getLanguage());
        } catch (JSONException e) {
            info = new JSONObject();
        }

        return info;
    }

    /**
     * Returns device orientation
     *
     * @return Device orientation
     */
    private Orientation getOrientation() {
        // Undefined or any other orientation code maps to SQUARE.
        switch (application.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return Orientation.LANDSCAPE;

            case Configuration.ORIENTATION_PORTRAIT:
                return Orientation.PORTRAIT;

            default:
                return Orientation.SQUARE;
        }
    }

    /**
     * Returns current language code
     *
     * @return Current language code
     */
    private String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns current device network operator
     *
     * @return Current device network operator
     */
    private String getNetworkOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperatorName();
        // An absent operator name is sent as the string "null".
        return operator != null ? operator : "null";
    }

    /**
     * Returns current connection type
     *
     * @return Current connection type
     */
    public ConnectionType getConnectionType() {
        // Checked first because reading the active network without ACCESS_NETWORK_STATE raises a
        // SecurityException on Android.
        boolean hasPermission = (application.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, application.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            return ConnectionType.NO_PERMISSION;
        }

        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // No active network, or one that is not connected, both count as NO_CONNECTION.
        if (activeNetwork == null) {
            return ConnectionType.NO_CONNECTION;
        } else if (!activeNetwork.isConnected()) {
            return ConnectionType.NO_CONNECTION;
        } else {
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile subtypes are grouped into 2G, 3G and LTE as 4G; any other subtype
                    // becomes the generic MOBILE, which AdSelector ranks like the slowest.
                    switch (activeNetwork.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return ConnectionType.TWO_G;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            return ConnectionType.THREE_G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return ConnectionType.FOUR_G;
                        default:
                            return ConnectionType.MOBILE;
                    }
                case ConnectivityManager.TYPE_WIFI:
                    return ConnectionType.WIFI;
                default:
                    // Network types other than mobile and Wi-Fi, such as Ethernet, are reported as
                    // NO_CONNECTION.
                    return ConnectionType.NO_CONNECTION;
            }
        }
    }

    DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics;
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        // A new object on each call, filled from the default display, so callers get the current
        // display size.
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
