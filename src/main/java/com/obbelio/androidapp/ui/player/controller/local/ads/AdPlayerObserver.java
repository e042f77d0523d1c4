/*
 * Callback contract through which an ad player reports its lifecycle; the load and error callbacks
 * carry an event object.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads;

public interface AdPlayerObserver {
    void onAdLoaded(AdPlayerEvent aAdPlayerEvent);
    void onAdStarted();
    void onAdPaused();
    void onAdFinish();
    void onAdError(AdPlayerEvent aAdPlayerEvent);
    void onAdClicked();
    void onAdSkipped();
}
