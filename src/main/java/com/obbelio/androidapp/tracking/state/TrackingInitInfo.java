/*
 * Immutable bundle of device, application and user values collected at start-up, turned into a
 * fresh mutable GlobalTrackingInfo by toGlobalTrackingInfo. It keeps the same values as
 * GlobalTrackingInfo's fixed fields plus the optional user id, but none of its session state.
 */
package com.obbelio.androidapp.tracking.state;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class TrackingInitInfo {

    @NonNull
    private final String applicationName;
    @NonNull
    private final String applicationVersionName;
    @NonNull
    private final String applicationVersionCode;
    @NonNull
    private final String androidVersion;
    @NonNull
    private final String deviceType;
    @NonNull
    private final String extendedDeviceType;
    @NonNull
    private final String deviceManufacturer;
    @NonNull
    private final String deviceModel;
    @NonNull
    private final String deviceRAM;
    @NonNull
    private final String deviceID;
    /**
     * The only optional value; it may be null when no user is known at start-up.
     */
    @Nullable
    private final String userUid;

    /**
     * Takes deviceRAM before deviceID, the reverse of GlobalTrackingInfo's constructor.
     */
    public TrackingInitInfo(@NonNull final String aApplicationName,
                            @NonNull final String aApplicationVersionName,
                            @NonNull final String aApplicationVersionCode,
                            @NonNull final String aAndroidVersion,
                            @NonNull final String aDeviceType,
                            @NonNull final String aExtendedDeviceType,
                            @NonNull final String aDeviceManufacturer,
                            @NonNull final String aDeviceModel,
                            @NonNull final String aDeviceRAM,
                            @NonNull final String aDeviceID,
                            @Nullable final String aUserUid) {
        applicationName = aApplicationName;
        applicationVersionName = aApplicationVersionName;
        applicationVersionCode = aApplicationVersionCode;
        androidVersion = aAndroidVersion;
        deviceType = aDeviceType;
        extendedDeviceType = aExtendedDeviceType;
        deviceManufacturer = aDeviceManufacturer;
        deviceModel = aDeviceModel;
        deviceRAM = aDeviceRAM;
        deviceID = aDeviceID;
        userUid = aUserUid;
    }

    /**
     * Each call builds a new GlobalTrackingInfo, so changes to one result never reach another or
     * this object.
     */
    @NonNull
    public GlobalTrackingInfo toGlobalTrackingInfo() {
        // deviceID and deviceRAM are passed in GlobalTrackingInfo's order, the reverse of how this
        // class stores them; swapping them would silently exchange the two values.
        final GlobalTrackingInfo aGlobalTrackingInfo = new GlobalTrackingInfo(applicationName, applicationVersionName, applicationVersionCode, androidVersion,
                deviceType, extendedDeviceType, deviceManufacturer, deviceModel, deviceID, deviceRAM);
        // The user id goes through the setter because GlobalTrackingInfo's constructor has no
        // parameter for it; the other session fields start null and the country code starts as
        // "ww".
        aGlobalTrackingInfo.setUserUid(userUid);
        return aGlobalTrackingInfo;
    }

    @NonNull
    public String getApplicationName() {
        return applicationName;
    }

    @NonNull
    public String getApplicationVersionName() {
        return applicationVersionName;
    }

    @NonNull
    public String getApplicationVersionCode() {
        return applicationVersionCode;
    }

    @NonNull
    public String getAndroidVersion() {
        return androidVersion;
    }

    @NonNull
    public String getDeviceType() {
        return deviceType;
    }

    @NonNull
    public String getExtendedDeviceType() {
        return extendedDeviceType;
    }

    @NonNull
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    @NonNull
    public String getDeviceModel() {
        return deviceModel;
    }

    @NonNull
    public String getDeviceRAM() {
        return deviceRAM;
    }

    @NonNull
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * May return null; toGlobalTrackingInfo passes it on unchanged.
     */
    @Nullable
    public String getUserUid() {
        return userUid;
    }
}
