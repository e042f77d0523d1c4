/*
 * Callback that receives each PlayerState passed to updateState.
 */
package com.obbelio.androidapp.ui.player.state;

public interface PlayerStateObserver {
    void updateState(PlayerState playerState);
}
