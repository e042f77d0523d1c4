package com.obbelio.androidapp.ui.player.gmf;

import android.os.Bundle;

import com.obbelio.androidapp.ui.player.controller.PlayerController;
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.state.PlayerState;

/**
 * What the GMF content player, its playback listener and the ad players ask of the controller that
 * plays content on this device.
 */
public interface GmfPlayerController extends PlayerController {

    void updateState(PlayerState aNewPlayerState);

    void notifyObservers(PlayerEvent aPlayerEventType);

    void notifyObservers(PlayerEvent aPlayerEventType, Bundle aPlayerEventExtra);

    void updateContentProgress(int aPositionMillis);

    boolean isVisiblePlayerFragment();

    boolean isPausedPlayback();

    PlayerFullscreenController getFullscreenController();

    void showAdPlayer();

    void hideAdPlayer();

    void showContentPlayer();

    void hideContentPlayer();
}
