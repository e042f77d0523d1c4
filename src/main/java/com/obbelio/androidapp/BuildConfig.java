package com.obbelio.androidapp;

/**
 * The build's settings, as the Gradle build generated them (buildConfigField): the store whose rate
 * page the app opens.
 */
public final class BuildConfig {

    public static final TargetMarket targetMarket = TargetMarket.GOOGLE;

    private BuildConfig() {
    }
}
