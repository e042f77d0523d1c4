/*
 * Read-only accessors for device, carrier, advertising-id and app details, plus a shared UNKNOWN
 * string constant.
 */
package com.obbelio.android.common.utils;

public interface IDeviceInfo {
    String UNKNOWN = "unknown";

    boolean getGoogleDoNotTrack();

    String getGoogleAdvertisingId();

    String getCarrier();

    String getModel();

    String getManufacturer();

    String getDeviceId();

    String getAppVersionName();

    String getDeviceInfo();

    boolean isTablet();

    String getBundleId();

    int getOsVersion();
}
