/*
 * Controls a player screen asks its host for: action bar, full screen, fragment hiding.
 */
package com.obbelio.androidapp.ui.player.activity;

public interface PlayerContainer {
    void hideActionBar();
    void showActionBar();
    boolean requestFullScreen(final boolean fullScreen);
    void hidePlayerFragment();
}
