/*
 * Declares the operations that player controllers share: loading and playback control, seeking,
 * fullscreen, bitrate and language switching, UI lifecycle hooks, error and tooltip display, and
 * access to comments, reactions and the cast manager. Two nested enums tag which kind of
 * controller is active and map each tooltip to the preference key that records it was viewed.
 */
package com.obbelio.androidapp.ui.player.controller;

import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController;
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.state.PlayerState;

public interface PlayerController {
    PlayerControllerType getType();

    int getPositionMillis();

    int getDurationMillis();

    boolean isFullScreen();

    void setFullScreen(boolean fullScreen);

    void switchBitrate(final VideoBitrate aVideoBitrate);

    void switchLanguage(final LanguageSet aLanguageSet, final boolean isNeedReload);

    void switchBitrateAndLanguage(VideoBitrate aVideoBitrate, LanguageSet aLanguageSet);

    boolean isUserAuthorized();

    /**
     * LocalPlayerController passes continue true when reloading after the connection returns or
     * when no content player exists, and false from onUiResume's paused branch; it always passes
     * autoplay false.
     */
    void load(final PlayItem aPlayItem, final boolean isContinue, final boolean isAutoPlay);

    void onToggleSeekBar();

    void onInternetLost(boolean isInternetAvailable);

    void showErrorMsg(final CharSequence aMsg);

    void hideErrorMsg();

    void showTooltip(final PlayerTooltipType aTooltipType);

    PlayItem getPlayItem();

    void release();

    void replay();

    void hidePlayerFragment();

    void seekTo(final int aPositionMs);

    ReactionsController getReactionsController();

    String getReactionsMode();

    void switchReactionsMode(final String aMode);

    CommentsController getCommentsController();

    String getCommentsMode();

    void switchCommentsMode(final String aMode);

    void onConfigurationChanged();

    void showSettings();

    CastVideoManager getCastManager();

    void onUiPause();

    void onUiResume();

    PlayerState getPlayerState();

    void showAutoPlayNextEpisode(final PlayItem aNextPlayItem, final int aProgress);

    void hideAutoPlayNextEpisode();

    void togglePlayback();

    void stop();

    void finish();

    /**
     * Returned by getType; LocalPlayerController reports LOCAL.
     */
    enum PlayerControllerType {
        LOCAL,
        CHROMECAST
    }

    enum PlayerTooltipType {
        HD_TOOLTIP("player_tooltip_hd_viewed");

        /**
         * LocalPlayerController reads this key as a boolean and skips the tooltip once the value
         * is true.
         */
        public final String preferenceKey;

        PlayerTooltipType(final String aPreferenceKey) {
            preferenceKey = aPreferenceKey;
        }

    }

}
