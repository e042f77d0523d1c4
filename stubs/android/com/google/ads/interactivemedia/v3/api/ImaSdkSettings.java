/*
 * Part of the stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), an ad service
 * that no registry serves. See ImaSdkFactory.
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {

    private int maxRedirects = 4;

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public int getMaxRedirects() {
        return maxRedirects;
    }
}
