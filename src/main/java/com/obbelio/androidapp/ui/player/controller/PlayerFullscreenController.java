/*
 * Tracks fullscreen mode for a player container. A request reaches the container only when it
 * changes the mode, and the flag flips only if the container accepts it, so isFullscreen reflects
 * the last accepted switch.
 */
package com.obbelio.androidapp.ui.player.controller;

import com.obbelio.androidapp.ui.player.activity.PlayerContainer;

import timber.log.Timber;

public class PlayerFullscreenController {

    private boolean mFullscreen;
    private final PlayerContainer mPlayerContainer;

    PlayerFullscreenController(final PlayerContainer aPlayerContainer) {
        mPlayerContainer = aPlayerContainer;
    }

    public void onGoToFullscreen() {
        Timber.d("onGoToFullscreen");
        setFullScreen(true);
    }

    public void onReturnFromFullscreen() {
        Timber.d("onReturnFromFullscreen");
        setFullScreen(false);
    }

    void setFullScreen(final boolean aFullScreen) {
        // With a null container, every request is ignored and the flag stays false.
        if (aFullScreen != mFullscreen && mPlayerContainer != null) {
            if (mPlayerContainer.requestFullScreen(aFullScreen)) {
                mFullscreen = aFullScreen;
            }
        }
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

}
