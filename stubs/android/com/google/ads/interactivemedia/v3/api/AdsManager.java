/*
 * Part of the stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), an ad service
 * that no registry serves. See ImaSdkFactory.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One loaded ad: init() reports it LOADED; start() then has the display container's player load
 * and play its media and reports STARTED; the player's end reports COMPLETED, or its error an ad
 * error, once.
 */
public class AdsManager {

    private final AdDisplayContainer adDisplayContainer;
    private final String mediaUrl;
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private Ad currentAd;
    private boolean completed;
    private boolean destroyed;

    AdsManager(AdDisplayContainer adDisplayContainer, String mediaUrl) {
        this.adDisplayContainer = adDisplayContainer;
        this.mediaUrl = mediaUrl;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init() {
        // LOADED fires synchronously inside init(), and its ad is null unless play() has already
        // run.
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(this::play);
    }

    private void play() {
        if (destroyed) {
            return;
        }
        final VideoAdPlayer player = adDisplayContainer != null ? adDisplayContainer.getPlayer() : null;
        if (player == null) {
            fireError("No ad player");
            return;
        }
        currentAd = () -> mediaUrl;
        player.addCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onEnded() {
                if (!completed) {
                    completed = true;
                    fire(AdEvent.AdEventType.COMPLETED);
                    currentAd = null;
                }
            }

            @Override
            public void onError() {
                if (!completed) {
                    completed = true;
                    currentAd = null;
                    fireError("Ad media failed");
                }
            }
        });
        player.loadAd(mediaUrl);
        player.playAd();
        fire(AdEvent.AdEventType.STARTED);
    }

    public Ad getCurrentAd() {
        return currentAd;
    }

    /**
     * destroy() neither stops the player nor removes the callback added in play(); it only drops
     * the listeners and the current ad, so later player events reach no one.
     */
    public void destroy() {
        destroyed = true;
        eventListeners.clear();
        errorListeners.clear();
        currentAd = null;
    }

    private void fireError(String message) {
        AdErrorEvent errorEvent = new AdErrorEvent(new AdError(AdError.AdErrorType.PLAY,
                AdError.AdErrorCode.VIDEO_PLAY_ERROR, message));
        for (AdErrorEvent.AdErrorListener listener : errorListeners) {
            listener.onAdError(errorEvent);
        }
    }

    private void fire(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type, currentAd);
        for (AdEvent.AdEventListener listener : eventListeners) {
            listener.onAdEvent(event);
        }
    }
}
