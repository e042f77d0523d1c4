/*
 * Declares the contract for a player fragment that loads PlaylistItems with an EventHolder,
 * switches fullscreen, updates media info, reports finishing, shows replay and can be stopped and
 * released. Its host implements VideoPlayerFragmentContainer for fullscreen and replay requests.
 */
package com.obbelio.android.player;

import com.obbelio.android.analitics.EventHolder;

public interface VideoPlayerFragment extends IPlayerContainer {
    interface VideoPlayerFragmentContainer {
        public void requestFullscreen(boolean fullscreen);
        public void replay();
    }

    /**
     * Event names for playback failure, finish and prefetch.
     */
    String EVENT_PLAYBACK_FAILED = "com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_FAILED";
    String EVENT_PLAYBACK_FINISHED = "com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_FINISHED";
    String EVENT_PLAYBACK_PREFETCH = "com.obbelio.android.player.VideoPlayerFragment.EVENT_PLAYBACK_PREFETCH";

    void load(PlaylistItem item, boolean startPlayback, boolean fullscreen, EventHolder eventHolder);

    void setFullscreen(boolean fullscreen);

    void updateMediaInfo(final PlaylistItem newItem, final EventHolder eventHolder);

    PlaylistItem getCurrentPlayItem();

    void stopAndRelease();

    boolean isFinish();

    void showReplay();
}
