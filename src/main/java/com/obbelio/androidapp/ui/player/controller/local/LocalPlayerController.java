/*
 * Drives on-device playback of a play item by switching between a lazily injected content player
 * and an ad player controller, according to mPlayerState inherited from the superclass. play
 * releases any previous players and builds an AdShowController from the configuration and a
 * per-origin AdShowConfig held by the fragment. It then initialises the ad player and creates and
 * shows the content player. Each content progress update is checked against the ad schedule and
 * either starts an ad or is forwarded as a progress event. UI pause and resume, connectivity
 * changes and togglePlayback move the state between playing and paused content or ads.
 */
package com.obbelio.androidapp.ui.player.controller.local;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.player.VideoProvider;
import com.obbelio.androidapp.ui.player.config.PlaybackConfiguration;
import com.obbelio.androidapp.ui.player.controller.AbstractPlayerController;
import com.obbelio.androidapp.ui.player.controller.PlayerController;
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerControllerSwitchingFacade;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdShowConfig;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdShowController;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController;
import com.obbelio.androidapp.ui.player.gmf.content.ContentGmfPlayer;
import com.obbelio.androidapp.ui.player.gmf.content.ContentGmfPlayerPlaybackListener;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import dagger.Lazy;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class LocalPlayerController extends AbstractPlayerController implements GmfPlayerController {

    /**
     * Read only by showShowcase, to skip showcases whose preference key is already true.
     */
    private final SharedPreferences mPreferences;
    /**
     * May be a switching facade; in that case play also sets its SDK priority from the
     * configuration.
     */
    private final AdPlayerController mAdPlayerController;

    /**
     * Null until createContentPlayer runs, which is why nearly every use is guarded.
     */
    private ContentGmfPlayer mContentPlayer;

    @Inject
    Lazy<ContentGmfPlayer> mContentGmfPlayerLazy;

    /**
     * Rebuilt on every play and cleared by stop, so showAdPlayer and the ad checks on progress do
     * nothing after a stop.
     */
    private AdShowController mAdShowController;
    /**
     * Set by onUiResume and cleared by onUiPause. It gates showContentPlayer and hideAdPlayer, so
     * playback is not restarted while the fragment is hidden.
     */
    private boolean mVisiblePlayerFragment;

    public LocalPlayerController(PlayerFragment aPlayerFragment, VideoProvider aVideoProvider, CastVideoManager aCastManager, HistoryController aHistoryController, SharedPreferences aPreferences, AdPlayerController aAdPlayerController) {
        super(aPlayerFragment, aVideoProvider, aCastManager, aHistoryController);

        // Injection runs inside the constructor, so mContentGmfPlayerLazy is usable from here on.
        aPlayerFragment.getObjectGraph().inject(this);

        mPreferences = aPreferences;
        mAdPlayerController = aAdPlayerController;
    }

    @Override
    public void updateState(PlayerState aNewPlayerState) {
        // Repeating the current state is ignored entirely: nothing is logged, the superclass is
        // not updated and the content player is not told.
        if (mPlayerState != aNewPlayerState) {
            Timber.d("updateState: %s", aNewPlayerState);

            super.updateState(aNewPlayerState);

            if (mContentPlayer != null) {
                mContentPlayer.updatePlayerState(aNewPlayerState);
            }
        }
    }

    @Override
    public void play(String aStreamUrl, int aResumingSeconds, PlaybackConfiguration aConfiguration) {
        // The previous stream's content player and ad player are released before new ones are set
        // up.
        releasePlayers();

        if (aConfiguration != null) {
            mAdShowController = new AdShowController(aConfiguration.getAdConfiguration(), prepareAdShowConfig(aResumingSeconds));

            if (mAdPlayerController instanceof AdPlayerControllerSwitchingFacade) {
                ((AdPlayerControllerSwitchingFacade) mAdPlayerController).setSdkPriority(aConfiguration.getAdSdkPriorityConfig());
            }
        } else {
            // A null configuration still yields an AdShowController, just without an ad
            // configuration.
            mAdShowController = new AdShowController(null, prepareAdShowConfig(aResumingSeconds));
        }

        // The ad player is initialised before the content player is created, and the content
        // player is shown last.
        mAdPlayerController.initAdPlayer(this, mAdShowController);
        createContentPlayer(aStreamUrl, aResumingSeconds);
        showContentPlayer();
    }

    /**
     * Reuses the fragment's AdShowConfig for this origin id, replacing it when it is missing or
     * belongs to another origin. Its first position is then reset to the resume point; for
     * example, resuming at 95 s sets the first position to 95.
     */
    private AdShowConfig prepareAdShowConfig(int aResumingSeconds) {
        AdShowConfig adShowConfig = mPlayerFragment.getAdShowConfig(mPlayItem.getOriginId());

        if (adShowConfig == null || !adShowConfig.getOriginId().equals(mPlayItem.getOriginId())) {
            adShowConfig = new AdShowConfig(mPlayItem.getOriginId());
            mPlayerFragment.setAdShowConfig(mPlayItem.getOriginId(), adShowConfig);
        }

        adShowConfig.setFirstPosition(aResumingSeconds);
        Timber.d("prepareAdShowConfig: %s", adShowConfig);
        return adShowConfig;
    }

    private void createContentPlayer(String aStreamUrl, int aResumingSeconds) {
        // Dagger's Lazy returns the same instance on each get, so repeated plays re-inject and
        // re-initialise the same player object.
        mContentPlayer = mContentGmfPlayerLazy.get();

        if (mContentPlayer != null) {
            mPlayerFragment.getObjectGraph().inject(mContentPlayer);
            // A null or empty URL becomes an empty string. The resume point is converted to
            // milliseconds, so 95 s becomes 95000.
            mContentPlayer.init(this, mPlayerFragment.getUiContainer(), new Video(TextUtils.isEmpty(aStreamUrl) ? "" : aStreamUrl, Video.VideoType.HLS), aResumingSeconds * 1000);
            mContentPlayer.addPlaybackListener(new ContentGmfPlayerPlaybackListener(LocalPlayerController.this));
            mContentPlayer.moveSurfaceToBackground();
        }

    }

    @Override
    public void loadingError() {
        // A player with no stream is built at position 0 so that showErrorMsg has a content player
        // to show the error on. showErrorMsg does nothing while the player is null.
        createContentPlayer(null, 0);

        super.loadingError();
    }

    @Override
    public PlayerController.PlayerControllerType getType() {
        return PlayerController.PlayerControllerType.LOCAL;
    }

    @Override
    public int getPositionMillis() {
        // Reports 0 when there is no content player; getDurationMillis does the same.
        return mContentPlayer != null ? mContentPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDurationMillis() {
        return mContentPlayer != null ? mContentPlayer.getDuration() : 0;
    }

    @Override
    public void setFullScreen(boolean aFullScreen) {
        // The old value is read before the superclass changes it. The rotation hook then fires
        // only when fullscreen actually flips during content playing or paused.
        boolean oldFullscreen = isFullScreen();
        super.setFullScreen(aFullScreen);
        if ((mPlayerState == PlayerState.STATE_CONTENT_PLAYING || mPlayerState == PlayerState.STATE_CONTENT_PAUSED)
                && mContentPlayer != null && oldFullscreen != aFullScreen) {
            mContentPlayer.onScreenRotated();
        }
    }

    @Override
    public void updateContentProgress(int aPositionMillis) {
        // Position and duration are truncated to whole seconds, so 61500 ms is checked as 61. When
        // the check says an ad is due, the ad is shown and that tick's progress event is skipped.
        if (mAdShowController != null && mAdShowController.checkContentPosition(ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(aPositionMillis)), ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(getDurationMillis())))) {
            showAdPlayer();
        } else {
            notifyObservers(PlayerEvent.PLAYBACK_UPDATE_PROGRESS);
        }
    }

    @Override
    public boolean isVisiblePlayerFragment() {
        return mVisiblePlayerFragment;
    }


    @Override
    public void showAutoPlayNextEpisode(PlayItem aNextPlayItem, int aProgress) {
        if (mContentPlayer != null) {
            mContentPlayer.showAutoPlayNextEpisode(aNextPlayItem, aProgress);
        }
    }

    @Override
    public void hideAutoPlayNextEpisode() {
        if (mContentPlayer != null) {
            mContentPlayer.hideAutoPlayNextEpisode();
        }
    }

    @Override
    public void onUiPause() {
        Timber.d("onUiPause");

        // The screen stops being forced on, and visibility is cleared so that later show calls
        // cannot restart playback in the background.
        ActivityUtils.forceScreenOn(mPlayerFragment.getActivity(), false);
        mVisiblePlayerFragment = false;

        if (mAdShowController != null) {
            mAdShowController.unfreeze();
        }

        // A playing ad is paused and its state becomes paused. Any other state pauses the content
        // and its progress timer without changing the state. Only the loading, buffering and
        // playing content states announce CONTENT_PAUSE_PLAYING.
        switch (mPlayerState) {
            case STATE_AD_PLAYING:
                mAdPlayerController.pauseAdPlayer();
                updateState(PlayerState.STATE_AD_PAUSED);
                notifyObservers(PlayerEvent.AD_PAUSE_PLAYING);
                break;
            default:
                if (mContentPlayer != null) {
                    mContentPlayer.pause();
                    mContentPlayer.stopProgressTimer();
                }
                if (mPlayerState == PlayerState.STATE_CONTENT_LOADING
                        || mPlayerState == PlayerState.STATE_CONTENT_BUFFERING
                        || mPlayerState == PlayerState.STATE_CONTENT_PLAYING) {
                    notifyObservers(PlayerEvent.CONTENT_PAUSE_PLAYING);
                }
        }
    }

    @Override
    public void onUiResume() {
        Timber.d("onUiResume: %s", mPlayerState);

        ActivityUtils.forceScreenOn(mPlayerFragment.getActivity(), true);
        mVisiblePlayerFragment = true;

        // A paused ad resumes. Paused content is shown again without playing, or the item is
        // reloaded when no player exists. Every other state tears down the ad UI and goes through
        // showContentPlayer, which starts content playback.
        switch (mPlayerState) {
            case STATE_AD_PAUSED:
                mAdPlayerController.resumeAdPlayer();
                updateState(PlayerState.STATE_AD_PLAYING);
                break;
            case STATE_CONTENT_PAUSED:
                mAdPlayerController.destroyAdPlayerUi();
                if (mContentPlayer != null) {
                    mContentPlayer.show();
                } else {
                    load(mPlayItem, false, false);
                }
                break;
            case STATE_CONTENT_BUFFERING:
            case STATE_CONTENT_PLAYING:
            case STATE_IDLE:
            default:
                mAdPlayerController.destroyAdPlayerUi();
                showContentPlayer();
                break;
        }
    }

    /**
     * The progress timer is stopped before the player is released. The field keeps its reference,
     * so later guarded calls still reach the released player.
     */
    private void releasePlayers() {
        Timber.d("releasePlayers");

        if (mContentPlayer != null) {
            mContentPlayer.stopProgressTimer();
            mContentPlayer.release();
        }

        if (mAdShowController != null) {
            mAdShowController.unfreeze();
        }

        mAdPlayerController.releaseAdPlayer();
    }

    @Override
    public PlayerFullscreenController getFullscreenController() {
        return mFullscreenController;
    }

    @Override
    public void togglePlayback() {
        Timber.d("togglePlayback");

        // Only paused or playing content toggles; ad and loading states ignore the request.
        switch (mPlayerState) {
            case STATE_CONTENT_PAUSED:
                showContentPlayer();
                updateState(PlayerState.STATE_CONTENT_PLAYING);
                notifyObservers(PlayerEvent.PLAYBACK_RESUME_REQUESTED);
                break;
            case STATE_CONTENT_PLAYING:
                if (mContentPlayer != null) {
                    mContentPlayer.pause();
                }

                if (mAdShowController != null) {
                    mAdShowController.unfreeze();
                }
                updateState(PlayerState.STATE_CONTENT_PAUSED);
                notifyObservers(PlayerEvent.PLAYBACK_PAUSE_REQUESTED);
                break;
        }
    }


    @Override
    public void switchLanguage(LanguageSet aLanguageSet, boolean isNeedReload) {
        if (mContentPlayer != null) {
            mContentPlayer.setSelectedLanguage(aLanguageSet);
        }
        super.switchLanguage(aLanguageSet, isNeedReload);
    }

    @Override
    public void switchBitrate(VideoBitrate aVideoBitrate) {
        // Compared before the superclass call, so the result reflects the bitrate in use when the
        // switch was requested. The content player is told only on a real change, with true
        // meaning 720p.
        boolean newBitrate = !mPlayItem.getVideoBitrate().equals(aVideoBitrate);
        super.switchBitrate(aVideoBitrate);

        if (mContentPlayer != null && newBitrate) {
            mContentPlayer.switchBitrate(aVideoBitrate == VideoBitrate.Bitrate_720p);
        }
    }

    @Override
    public void switchBitrateAndLanguage(VideoBitrate aVideoBitrate, LanguageSet aLanguageSet) {
        if (mContentPlayer != null) {
            mContentPlayer.setSelectedLanguage(aLanguageSet);
        }
        super.switchBitrateAndLanguage(aVideoBitrate, aLanguageSet);
    }


    @Override
    public void seekTo(int aPositionMs) {
        // Seeking is ignored unless content is paused or playing.
        switch (mPlayerState) {
            case STATE_CONTENT_PAUSED:
            case STATE_CONTENT_PLAYING:
                if (mContentPlayer != null) {
                    mContentPlayer.seekTo(aPositionMs);
                }
                break;
        }
    }

    @Override
    public void stop() {
        // When playback is active, the ad controller is dropped, the ad player is stopped and its
        // UI destroyed, and the content is hidden. The idle state and the finish event are sent
        // even when already idle.
        if (mPlayerState != PlayerState.STATE_IDLE) {
            if (mAdShowController != null) {
                mAdShowController = null;
            }

            mAdPlayerController.stopAdPlayer();
            mAdPlayerController.destroyAdPlayerUi();
            hideContentPlayer();
        }

        updateState(PlayerState.STATE_IDLE);
        notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING);
    }

    @Override
    public void release() {
        releasePlayers();
        super.release();
    }

    @Override
    public void onInternetLost(boolean isInternetAvailable) {
        // On loss, a playing ad or playing content is paused. On reconnect, a paused ad resumes,
        // while any paused content, including content paused by the user, is reloaded through
        // load.
        if (!isInternetAvailable) {
            switch (mPlayerState) {
                case STATE_AD_PLAYING:
                    mAdPlayerController.pauseAdPlayer();
                    updateState(PlayerState.STATE_AD_PAUSED);
                    break;
                case STATE_CONTENT_PLAYING:
                    if (mContentPlayer != null) {
                        mContentPlayer.pause();
                    }
                    if (mAdShowController != null) {
                        mAdShowController.unfreeze();
                    }
                    updateState(PlayerState.STATE_CONTENT_PAUSED);
                    break;
            }
        } else {
            switch (mPlayerState) {
                case STATE_AD_PAUSED:
                    mAdPlayerController.resumeAdPlayer();
                    updateState(PlayerState.STATE_AD_PLAYING);
                    break;
                case STATE_CONTENT_PAUSED:
                    load(getPlayItem(), true, false);
                    break;
            }

        }
    }


    @Override
    public void showErrorMsg(CharSequence aMsg) {
        if (mContentPlayer != null) {
            mContentPlayer.showErrorMsg(aMsg);
        }
    }

    @Override
    public void hideErrorMsg() {
        if (mContentPlayer != null) {
            mContentPlayer.hideErrorMsg();
        }
    }

    @Override
    public void showShowcase(PlayerController.PlayerShowcaseType aShowcase) {
        // A missing preference counts as false, so each showcase is shown until its key is stored
        // as true.
        if (mContentPlayer != null && !mPreferences.getBoolean(aShowcase.preferenceKey, false)) {
            mContentPlayer.showShowcase(aShowcase);
        }
    }

    @Override
    public void onConfigurationChanged() {
        if (mContentPlayer != null) {
            mContentPlayer.refreshUi();
        }
    }

    @Override
    public void showSettings() {
        if (mContentPlayer != null) {
            mContentPlayer.showSettings();
        }
    }

    @Override
    public void showAdPlayer() {
        Timber.d("showAdPlayer");

        // The old ad UI is destroyed before a new ad starts. Nothing happens when stop has cleared
        // the controller.
        if (mAdShowController != null) {
            mAdPlayerController.destroyAdPlayerUi();
            mAdPlayerController.startAdPlayer(this, mAdShowController);
            notifyObservers(PlayerEvent.AD_START_LOADING);
        }
    }

    @Override
    public void hideContentPlayer() {
        Timber.d("hideContentPlayer");

        if (mContentPlayer != null) {
            mContentPlayer.pause();
            mContentPlayer.hide();
        }

        // Loading, buffering and playing content become paused; idle and ad states are left
        // unchanged.
        switch (mPlayerState) {
            case STATE_CONTENT_BUFFERING:
            case STATE_CONTENT_PLAYING:
            case STATE_CONTENT_LOADING:
                updateState(PlayerState.STATE_CONTENT_PAUSED);
                break;
        }

    }

    @Override
    public void showContentPlayer() {
        Timber.d("showContentPlayer");

        // Does nothing while the fragment is hidden. With no content player yet, the item is
        // loaded instead.
        if (mVisiblePlayerFragment) {
            if (mContentPlayer != null) {
                switch (mPlayerState) {
                    case STATE_CONTENT_PLAYING:
                        mContentPlayer.show();
                        mContentPlayer.play();
                        mContentPlayer.updatePlayerState(mPlayerState);
                        break;
                    case STATE_IDLE:
                        // A position equal to the duration (for example 1800000 of 1800000 ms)
                        // means the content finished. The ad config and the stored last position
                        // are then reset so the next start begins at 0.
                        if (mContentPlayer.getCurrentPosition() == mContentPlayer.getDuration()) {
                            AdShowConfig adShowConfig = mPlayerFragment.getAdShowConfig(mPlayItem.getOriginId());
                            if (adShowConfig != null) {
                                adShowConfig.reset();
                            }
                            mPlayerFragment.setLastPosition(mPlayItem.getOriginId(), 0);
                        }
                        mContentPlayer.show();
                        mContentPlayer.updatePlayerState(mPlayerState);
                        break;
                    // Any other state starts playback and switches to content playing.
                    default:
                        mContentPlayer.show();
                        mContentPlayer.play();
                        updateState(PlayerState.STATE_CONTENT_PLAYING);
                        mContentPlayer.isIntroducedPlaybackLayer = false;
                        break;
                }
            } else {
                load(mPlayItem, true, false);
            }
        }
    }

    @Override
    public void finishedContent() {
        Timber.d("finishedContent");

        // The stored position is cleared so a finished item is not resumed at its end.
        mPlayerFragment.setLastPosition(mPlayItem.getOriginId(), 0);

        // The duration is passed as both position and duration, so an ad scheduled at the end of
        // the content can be triggered.
        if (mAdShowController != null && mAdShowController.checkContentPosition(ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(getDurationMillis())), ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(getDurationMillis())))) {
            showAdPlayer();
        }
    }


    @Override
    public void hideAdPlayer() {
        Timber.d("hideAdPlayer");

        // The ad player is stopped only while the fragment is visible; otherwise the call is a
        // no-op.
        if (mVisiblePlayerFragment) {
            mAdPlayerController.stopAdPlayer();
            mAdPlayerController.destroyAdPlayerUi();
        }
    }
}
