/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3:interactivemedia), an ad
 * service that no registry serves. It is not the ad service: an AdsLoader fetches the VAST document
 * at the request's ad tag URL, takes its first media file and plays it through the app's
 * VideoAdPlayer; the ad loads, starts and completes when the player ends. A failed fetch or a
 * document without a media file is a LOAD error.
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public class ImaSdkFactory {

    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
        return new AdsLoader(settings);
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
