/*
 * Carries device, application and user context for tracking, plus mutable session values such as
 * screen names and player type. The device and application fields are fixed at construction; user
 * and session fields change through setters as the app runs. Events read it when building
 * payloads, and VideoStartEvent also writes the source screen name back into it.
 */
package com.obbelio.androidapp.tracking.state;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class GlobalTrackingInfo {

    /**
     * The final fields from here to deviceRAM come from the constructor and never change
     * afterwards.
     */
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
    private final String deviceID;
    @NonNull
    private final String deviceRAM;
    /**
     * Starts as null; TrackingInitInfo sets it right after construction.
     */
    @Nullable
    private String userUid;
    /**
     * Starts as "ww" and stays non-null; the setter expects a non-null value in its place.
     */
    @NonNull
    private String countryCode = "ww";
    @Nullable
    private String userIp;
    @Nullable
    private String userEmail;
    /**
     * Copied into the video tracking state when a video starts, then overwritten with "Another
     * Video" by VideoStartEvent.
     */
    @Nullable
    private String sourceScreenName;
    @Nullable
    private String currentScreenName;
    @Nullable
    private String localyticsScreenName;
    /**
     * Compared with the TrackingPlayerType constants; VideoStartEvent sends to Firebase only when
     * this equals "Local".
     */
    @Nullable
    private String playerType;

    @Nullable
    private String connectionType;

    @Nullable
    private String googleAdId;

    @Nullable
    private String deviceCastType;

    /**
     * The argument order here puts deviceID before deviceRAM, while TrackingInitInfo's constructor
     * takes them the other way round, so callers must match this order by position.
     */
    public GlobalTrackingInfo(@NonNull final String aApplicationName,
                              @NonNull final String aApplicationVersionName,
                              @NonNull final String aApplicationVersionCode,
                              @NonNull final String aAndroidVersion,
                              @NonNull final String aDeviceType,
                              @NonNull final String aExtendedDeviceType,
                              @NonNull final String aDeviceManufacturer,
                              @NonNull final String aDeviceModel,
                              @NonNull final String aDeviceID,
                              @NonNull final String aDeviceRAM) {

        applicationName = aApplicationName;
        applicationVersionName = aApplicationVersionName;
        applicationVersionCode = aApplicationVersionCode;
        androidVersion = aAndroidVersion;
        deviceType = aDeviceType;
        extendedDeviceType = aExtendedDeviceType;
        deviceManufacturer = aDeviceManufacturer;
        deviceModel = aDeviceModel;
        deviceID = aDeviceID;
        deviceRAM = aDeviceRAM;
    }

    public void setUserUid(@Nullable final String aUserUid) {
        userUid = aUserUid;
    }

    /**
     * Declared non-null so that getCountryCode keeps its non-null promise.
     */
    public void setCountryCode(@NonNull final String aCountryCode) {
        countryCode = aCountryCode;
    }

    public void setUserIp(@Nullable final String aUserIp) {
        userIp = aUserIp;
    }

    public void setUserEmail(@Nullable final String aUserEmail) {
        userEmail = aUserEmail;
    }

    /**
     * Read by VideoStateTracker and VideoStartEvent when they seed the video state, so a value set
     * here takes effect from the next video event.
     */
    public void setSourceScreenName(@Nullable final String aSourceScreenName) {
        sourceScreenName = aSourceScreenName;
    }

    /**
     * Copied into the per-video state by the tracker when content changes and by VideoStartEvent
     * when playback starts.
     */
    public void setCurrentScreenName(@Nullable final String aCurrentScreenName) {
        currentScreenName = aCurrentScreenName;
    }

    public void setLocalyticsScreenName(@Nullable final String aLocalyticsScreenName) {
        this.localyticsScreenName = aLocalyticsScreenName;
    }

    /**
     * Expected to hold one of the TrackingPlayerType strings; a null or other value makes
     * VideoStartEvent skip Firebase.
     */
    public void setPlayerType(@Nullable final String aPlayerType) {
        playerType = aPlayerType;
    }

    public void setConnectionType(@Nullable final String aConnectionType) {
        connectionType = aConnectionType;
    }

    public void setGoogleAdId(@Nullable final String aGoogleAdId) {
        googleAdId = aGoogleAdId;
    }

    public void setDeviceCastType(@Nullable final String aDeviceCastType) {
        deviceCastType = aDeviceCastType;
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
    public String getDeviceID() {
        return deviceID;
    }

    @NonNull
    public String getDeviceRAM() {
        return deviceRAM;
    }

    @Nullable
    public String getUserUid() {
        return userUid;
    }

    /**
     * Never null, because the field starts as "ww".
     */
    @NonNull
    public String getCountryCode() {
        return countryCode;
    }

    @Nullable
    public String getUserIp() {
        return userIp;
    }

    @Nullable
    public String getUserEmail() {
        return userEmail;
    }

    @Nullable
    public String getSourceScreenName() {
        return sourceScreenName;
    }

    @Nullable
    public String getCurrentScreenName() {
        return currentScreenName;
    }

    @Nullable
    public String getLocalyticsScreenName() {
        return localyticsScreenName;
    }

    @Nullable
    public String getPlayerType() {
        return playerType;
    }

    @Nullable
    public String getConnectionType() {
        return connectionType;
    }

    @Nullable
    public String getGoogleAdId() {
        return googleAdId;
    }

    /**
     * Null fields print as the text null inside quotes, for example userUid='null' before a user
     * is known.
     */
    @Override
    public String toString() {
        return "GlobalTrackingInfo{" +
                "applicationName='" + applicationName + '\'' +
                ", applicationVersionName='" + applicationVersionName + '\'' +
                ", applicationVersionCode='" + applicationVersionCode + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", extendedDeviceType='" + extendedDeviceType + '\'' +
                ", deviceManufacturer='" + deviceManufacturer + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", deviceRAM='" + deviceRAM + '\'' +
                ", userUid='" + userUid + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", userIp='" + userIp + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", sourceScreenName='" + sourceScreenName + '\'' +
                ", currentScreenName='" + currentScreenName + '\'' +
                ", localyticsScreenName='" + localyticsScreenName + '\'' +
                ", playerType='" + playerType + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", googleAdId='" + googleAdId + '\'' +
                '}';
    }

    /**
     * String values stored in playerType; the match is exact, so "local" in lower case does not
     * equal LOCAL.
     */
    public static interface TrackingPlayerType {
        String LOCAL = "Local";
        String INLINE = "Inline";
        String CHROMECAST = "Chromecast";
        String HULU = "Hulu";
    }

}
