/*
 * Part of the stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), an ad service
 * that no registry serves. See ImaSdkFactory.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {

    private VideoAdPlayer player;
    private ViewGroup adContainer;

    public void setPlayer(VideoAdPlayer player) {
        this.player = player;
    }

    public VideoAdPlayer getPlayer() {
        return player;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
