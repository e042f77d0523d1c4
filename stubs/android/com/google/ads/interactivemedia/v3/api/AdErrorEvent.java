/*
 * Part of the stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), an ad service
 * that no registry serves. See ImaSdkFactory.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {

    public interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }

    private final AdError error;

    public AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }
}
