/*
 * Drives local on-device playback by owning a LocalGmfPlayer for content and coordinating it with
 * an ad player through an AdShowController, which decides from content position and duration when
 * an ad roll is due. play releases earlier players, builds the ad schedule for the current item,
 * initializes the ad player, creates the content player and then tries to show it. Progress
 * callbacks feed the ad schedule and the comments and reactions controllers. The inherited
 * mPlayerState field selects what each lifecycle, toggle, network and seek call does, and most
 * calls into the content player are skipped while it is null.
 */
package com.obbelio.androidapp.ui.player.controller;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.obbelio.android.data.api.model.GlobalConfiguration;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.MediaType;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.home.feed.player.CardPlayerController;
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.config.PlaybackConfiguration;
import com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController;
import com.obbelio.androidapp.ui.player.controller.ad.AdPlayersSwitchingFacade;
import com.obbelio.androidapp.ui.player.controller.ad.AdShowConfig;
import com.obbelio.androidapp.ui.player.controller.ad.AdShowController;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController;
import com.obbelio.androidapp.ui.player.gmf.local.LocalGmfPlayer;
import com.obbelio.androidapp.ui.player.gmf.local.LocalGmfPlayerPlaybackListener;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import dagger.Lazy;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * The controller passes itself to LocalGmfPlayer.init and to the playback listener, so the content
 * player can call back into it.
 */
public class LocalPlayerController extends AbstractPlayerController implements GmfPlayerController {

    /**
     * Injected from the fragment's graph in the constructor. createContentPlayer reads it on every
     * call, and dagger.Lazy returns the same instance after the first get, so one LocalGmfPlayer
     * is re-initialized rather than replaced.
     */
    @Inject
    Lazy<LocalGmfPlayer> mLocalGmfPlayerLazy;

    /**
     * Stays null until createContentPlayer runs; the methods that use it check for null first.
     */
    private LocalGmfPlayer mLocalPlayer;

    /**
     * Holds the ad schedule for the current item. play replaces it and stop clears it to null,
     * after which progress updates no longer trigger ads.
     */
    private AdShowController mAdShowController;
    /**
     * True while the fragment UI is resumed: onUiResume sets it and onUiPause clears it. It gates
     * showContentPlayer and hideAdPlayer.
     */
    private boolean mVisiblePlayerFragment;
    private final AdPlayerController mAdPlayerController;

    public LocalPlayerController(final PlayerFragment aPlayerFragment, final VideoProvider aVideoProvider, final CastVideoManager aCastManager, final HistoryController aHistoryController, final SharedPreferences aPreferences, final AdPlayerController aAdPlayerController) {
        super(aPlayerFragment, aVideoProvider, aCastManager, aHistoryController, aPreferences);
        // Fills mLocalGmfPlayerLazy from the fragment's graph; without this, createContentPlayer
        // would have no Lazy to read.
        aPlayerFragment.getObjectGraph().inject(this);
        mAdPlayerController =  aAdPlayerController;
    }

    @Override
    public void updateState(final PlayerState aNewPlayerState) {
        // Skips a repeated state, so neither the base class nor the content player is notified
        // twice of the same state.
        if (mPlayerState != aNewPlayerState) {
            Timber.d("updateState: %s", aNewPlayerState);
            super.updateState(aNewPlayerState);
            if (mLocalPlayer != null) {
                mLocalPlayer.updatePlayerState(aNewPlayerState);
            }
        }
    }

    @Override
    public void play(final String aStreamUrl, final String aMediaType, final int aResumingSeconds, final PlaybackConfiguration aConfiguration) {
        super.play(aStreamUrl, aMediaType, aResumingSeconds, aConfiguration);
        // Releases the previous content and ad players before new ones are set up for this stream.
        releasePlayers();

        // Without a configuration, the ad controller gets a null ad configuration and the ad SDK
        // priority is left unchanged.
        if (aConfiguration != null) {
            mAdShowController = new AdShowController(aConfiguration.getAdConfiguration(), prepareAdShowConfig(aResumingSeconds));
            if (mAdPlayerController instanceof AdPlayersSwitchingFacade) {
                ((AdPlayersSwitchingFacade)mAdPlayerController).setSdkPriority(aConfiguration.getAdSdkPriorityConfig());
            }
        } else {
            mAdShowController = new AdShowController(null, prepareAdShowConfig(aResumingSeconds));
        }

        // The ad player receives the new schedule before the content player is created.
        mAdPlayerController.initAdPlayer(this, mAdShowController);

        createContentPlayer(aStreamUrl, aMediaType, aResumingSeconds);

        // Content only starts if the fragment is visible; see showContentPlayer.
        showContentPlayer();
    }

    private AdShowConfig prepareAdShowConfig(final int aResumingSeconds) {
        // Ad state is stored per item on the fragment, so shown-ad progress survives replaying the
        // same item. A missing entry, or one whose origin id differs, is replaced by a fresh
        // config and stored back.
        AdShowConfig adShowConfig = mPlayerFragment.getAdShowConfig(mPlayItem.getOriginId());
        if (adShowConfig == null || !adShowConfig.getOriginId().equals(mPlayItem.getOriginId())) {
            adShowConfig = new AdShowConfig(mPlayItem.getOriginId());
            mPlayerFragment.setAdShowConfig(mPlayItem.getOriginId(), adShowConfig);
        }
        // The resume point becomes the first position, and a start from 0 resets the config. For
        // example, starting over at 0 s clears the stored state, while resuming at 300 s keeps it.
        adShowConfig.setFirstPosition(aResumingSeconds);
        if (aResumingSeconds == 0) {
            adShowConfig.reset();
        }
        Timber.d("prepareAdShowConfig: %s", adShowConfig);
        return adShowConfig;
    }

    private void createContentPlayer(final String aStreamUrl, final String aMediaType, final int aResumingSeconds) {
        // The player's own members are injected from the fragment's graph before init. The resume
        // offset is converted to milliseconds, e.g. 90 s becomes 90000 ms.
        mLocalPlayer = mLocalGmfPlayerLazy.get();
        if (mLocalPlayer != null) {
            mPlayerFragment.getObjectGraph().inject(mLocalPlayer);
            final Video.VideoType videoType;
            // An empty media type maps to OTHER. Otherwise the string must name a MediaType
            // constant, because valueOf throws on an unknown name.
            if (TextUtils.isEmpty(aMediaType)) {
                videoType = Video.VideoType.OTHER;
            } else {
                videoType = CardPlayerController.Companion.getVideoType(MediaType.valueOf(aMediaType));
            }
            // A null or empty URL becomes an empty string, which is what loadingError passes when
            // it recreates the player with no stream.
            final Video video = new Video(TextUtils.isEmpty(aStreamUrl) ? "" : aStreamUrl, videoType);
            mLocalPlayer.init(this, mPlayerFragment.getUiContainer(), video, aResumingSeconds * 1000);
            mLocalPlayer.addPlaybackListener(new LocalGmfPlayerPlaybackListener(this));
            mLocalPlayer.moveSurfaceToBackground();
        }
    }

    @Override
    public void loadingError() {
        // Re-initializes the content player with no stream at position 0 before the base class
        // handles the error.
        createContentPlayer(null, null, 0);
        super.loadingError();
    }

    @Override
    public PlayerControllerType getType() {
        return PlayerControllerType.LOCAL;
    }

    @Override
    public int getPositionMillis() {
        // Reports 0 while no content player exists; getDurationMillis does the same.
        return mLocalPlayer != null ? mLocalPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDurationMillis() {
        return mLocalPlayer != null ? mLocalPlayer.getDuration() : 0;
    }

    @Override
    public void setFullScreen(final boolean aFullScreen) {
        // The old mode is read before the base class changes it, so a real switch can be told
        // apart from a repeated request.
        final boolean oldFullscreen = isFullScreen();
        super.setFullScreen(aFullScreen);
        if (mLocalPlayer != null) {
            // onScreenRotated fires only during content playback or pause, and only when the mode
            // actually changed; onFullScreen is sent every time.
            if ((mPlayerState == PlayerState.STATE_CONTENT_PLAYING || mPlayerState == PlayerState.STATE_CONTENT_PAUSED) && oldFullscreen != aFullScreen) {
                mLocalPlayer.onScreenRotated();
            }
            mLocalPlayer.onFullScreen(aFullScreen);
        }
    }

    @Override
    public void updateContentProgress(final int aPositionMillis) {
        // Milliseconds are truncated to whole seconds, e.g. 65999 ms becomes 65 s, and narrowed to
        // int through safeLongToInt.
        final int positionSeconds = ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(aPositionMillis));
        final int durationSeconds = ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(getDurationMillis()));
        // When the schedule reports that a roll is due, the ad player is shown and no progress
        // event is sent for that tick. Comments and reactions still receive the position either
        // way.
        if (mAdShowController != null && mAdShowController.checkContentPosition(positionSeconds, durationSeconds)) {
            showAdPlayer();
        } else {
            notifyObservers(PlayerEvent.PLAYBACK_UPDATE_PROGRESS);
        }
        updateCommentsController(positionSeconds, durationSeconds);
        updateReactionsController(positionSeconds);
    }

    @Override
    public boolean isVisiblePlayerFragment() {
        return mVisiblePlayerFragment;
    }

    @Override
    public boolean isPausedPlayback() {
        return mLocalPlayer != null && mLocalPlayer.isPaused();
    }

    @Override
    public void showAutoPlayNextEpisode(final PlayItem aNextPlayItem, final int aProgress) {
        if (mLocalPlayer != null) {
            mLocalPlayer.showAutoPlayNextEpisode(aNextPlayItem, aProgress);
        }
    }

    @Override
    public void hideAutoPlayNextEpisode() {
        if (mLocalPlayer != null) {
            mLocalPlayer.hideAutoPlayNextEpisode();
        }
    }

    @Override
    public void onUiPause() {
        Timber.d("onUiPause");
        // Leaving the screen drops the keep-screen-on flag and unfreezes the ad schedule.
        ActivityUtils.forceScreenOn(mPlayerFragment.getActivity(), false);
        mVisiblePlayerFragment = false;
        if (mAdShowController != null) {
            mAdShowController.unfreeze();
        }

        switch (mPlayerState) {
            // An ad in progress moves to AD_PAUSED, so that onUiResume resumes it.
            case STATE_AD_PLAYING:
                mAdPlayerController.pauseAdPlayer();
                updateState(PlayerState.STATE_AD_PAUSED);
                notifyObservers(PlayerEvent.AD_PAUSE_PLAYING);
                break;
            default:
                // The ad player is paused here as well, even though no ad is playing in this
                // branch.
                mAdPlayerController.pauseAdPlayer();
                if (mLocalPlayer != null) {
                    mLocalPlayer.pause();
                    mLocalPlayer.stopProgressTimer();
                }

                // The state is not changed here. Content pause is announced only for loading,
                // buffering or playing, and onUiResume's default branch later resumes those states
                // through showContentPlayer.
                switch (mPlayerState) {
                    case STATE_CONTENT_LOADING:
                    case STATE_CONTENT_BUFFERING:
                    case STATE_CONTENT_PLAYING:
                        notifyObservers(PlayerEvent.CONTENT_PAUSE_PLAYING);
                        break;
                }
                break;
        }
    }

    @Override
    public void onUiResume() {
        Timber.d("onUiResume: %s", mPlayerState);
        ActivityUtils.forceScreenOn(mPlayerFragment.getActivity(), true);
        // This is set before the switch because showContentPlayer does nothing while it is false.
        mVisiblePlayerFragment = true;

        switch (mPlayerState) {
            case STATE_AD_PAUSED:
                mAdPlayerController.resumeAdPlayer();
                updateState(PlayerState.STATE_AD_PLAYING);
                break;
            case STATE_CONTENT_PAUSED:
                mAdPlayerController.destroyAdPlayerUi();
                // A paused item is only shown, not played. If no content player exists, the item
                // is reloaded with continue false.
                if (mLocalPlayer != null) {
                    mLocalPlayer.show();
                } else {
                    load(mPlayItem, false, false);
                }
                break;
            default:
                mAdPlayerController.destroyAdPlayerUi();
                showContentPlayer();
                break;
        }
    }

    private void releasePlayers() {
        Timber.d("releasePlayers");
        // Stops progress updates and releases the content player, then unfreezes the schedule and
        // releases the ad player. mLocalPlayer keeps its reference, so later null checks still
        // pass.
        if (mLocalPlayer != null) {
            mLocalPlayer.stopProgressTimer();
            mLocalPlayer.release();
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
        // Only CONTENT_PAUSED and CONTENT_PLAYING react; ad and loading states ignore the toggle.
        switch (mPlayerState) {
            case STATE_CONTENT_PAUSED:
                // showContentPlayer runs while the state is still CONTENT_PAUSED, so its default
                // branch already plays and sets CONTENT_PLAYING. The next updateState is then a
                // no-op, unless the fragment is hidden or no player exists.
                showContentPlayer();
                updateState(PlayerState.STATE_CONTENT_PLAYING);
                notifyObservers(PlayerEvent.PLAYBACK_RESUME_REQUESTED);
                break;
            case STATE_CONTENT_PLAYING:
                if (mLocalPlayer != null) {
                    mLocalPlayer.pause();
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
    public void switchLanguage(final LanguageSet aLanguageSet, final boolean isNeedReload) {
        if (mLocalPlayer != null) {
            mLocalPlayer.setSelectedLanguage(aLanguageSet);
        }
        super.switchLanguage(aLanguageSet, isNeedReload);
    }

    @Override
    public void switchBitrate(final VideoBitrate aVideoBitrate) {
        // Compared before the base class handles the switch. The content player is told only on a
        // real change, with true meaning 720p.
        final boolean newBitrate = !mPlayItem.getVideoBitrate().equals(aVideoBitrate);
        super.switchBitrate(aVideoBitrate);
        if (mLocalPlayer != null && newBitrate) {
            mLocalPlayer.switchBitrate(aVideoBitrate == VideoBitrate.Bitrate_720p);
        }
    }

    @Override
    public void switchBitrateAndLanguage(final VideoBitrate aVideoBitrate, final LanguageSet aLanguageSet) {
        // The content player gets the new language before the base class acts on it.
        if (mLocalPlayer != null) {
            mLocalPlayer.setSelectedLanguage(aLanguageSet);
        }
        super.switchBitrateAndLanguage(aVideoBitrate, aLanguageSet);
    }

    @Override
    public void seekTo(final int aPositionMs) {
        // Comments are told about the jump even in states where the seek itself is ignored.
        if (mCommentsController != null) {
            mCommentsController.onJumpAtPosition(aPositionMs);
        }
        // Seeking reaches the content player only while content is paused or playing.
        switch (mPlayerState) {
            case STATE_CONTENT_PAUSED:
            case STATE_CONTENT_PLAYING:
                if (mLocalPlayer != null) {
                    mLocalPlayer.seekTo(aPositionMs);
                }
                break;
        }
    }

    @Override
    public void stop() {
        // From any non-idle state, the ad schedule is dropped, the ad player is stopped and its UI
        // destroyed, and content is hidden. The state still ends as IDLE, and
        // CONTENT_FINISH_PLAYING is sent even when the controller was already idle.
        if (mPlayerState != PlayerState.STATE_IDLE) {
            if (mAdShowController != null) {
                mAdShowController = null;
            }
            mAdPlayerController.stopAdPlayer();
            mAdPlayerController.destroyAdPlayerUi();
            // hideContentPlayer may set CONTENT_PAUSED first; the updateState below then overrides
            // it with IDLE.
            hideContentPlayer();
        }
        updateState(PlayerState.STATE_IDLE);
        notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING);
    }

    @Override
    public void release() {
        // Players are released before the base class releases its own resources.
        releasePlayers();
        super.release();
    }

    @Override
    public void onInternetLost(final boolean isInternetAvailable) {
        // Losing the connection pauses a playing ad or playing content. Regaining it resumes a
        // paused ad, but reloads paused content with the continue flag set instead of resuming it.
        if (!isInternetAvailable) {
            switch (mPlayerState) {
                case STATE_AD_PLAYING:
                    mAdPlayerController.pauseAdPlayer();
                    updateState(PlayerState.STATE_AD_PAUSED);
                    break;
                case STATE_CONTENT_PLAYING:
                    if (mLocalPlayer != null) {
                        mLocalPlayer.pause();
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
    public void showErrorMsg(final CharSequence aMsg) {
        if (mLocalPlayer != null) {
            mLocalPlayer.showErrorMsg(aMsg);
        }
    }

    @Override
    public void hideErrorMsg() {
        if (mLocalPlayer != null) {
            mLocalPlayer.hideErrorMsg();
        }
    }

    @Override
    public void showTooltip(final PlayerTooltipType aTooltipType) {
        // A tooltip shows only until its preference key is true; a missing key counts as not yet
        // seen.
        if (mLocalPlayer != null && !mPreferences.getBoolean(aTooltipType.preferenceKey, false)) {
            mLocalPlayer.showTooltip(aTooltipType);
        }
    }

    @Override
    public void onConfigurationChanged() {
        if (mLocalPlayer != null) {
            mLocalPlayer.onConfigurationChanged();
        }
    }

    @Override
    public void showSettings() {
        if (mLocalPlayer != null) {
            mLocalPlayer.showSettings();
        }
    }

    @Override
    public void showAdPlayer() {
        Timber.d("showAdPlayer");
        // Does nothing once stop has cleared the schedule. A switching facade first falls back to
        // its default controller, and any old ad UI is destroyed before the ad starts.
        if (mAdShowController != null) {
            if (mAdPlayerController instanceof AdPlayersSwitchingFacade) {
                ((AdPlayersSwitchingFacade)mAdPlayerController).switchOnDefaultController();
            }
            mAdPlayerController.destroyAdPlayerUi();
            // The callback receives an SDK type. When that type is not none and a roll type is
            // still requested, it restarts the ad player once more. The second start passes a null
            // callback, so it cannot recurse.
            mAdPlayerController.startAdPlayer(this, mAdShowController, new Function1<GlobalConfiguration.AdConfig.SDKType, Unit>() {
                @Override
                public Unit invoke(final GlobalConfiguration.AdConfig.SDKType sdkType) {
                    if (sdkType != GlobalConfiguration.AdConfig.SDKType.none && mAdShowController.getRequestedRollType() != null) {
                        mAdPlayerController.destroyAdPlayerUi();
                        mAdPlayerController.startAdPlayer(LocalPlayerController.this, mAdShowController, null);
                    }
                    return null;
                }
            });
            notifyObservers(PlayerEvent.AD_START_LOADING);
        }
    }

    @Override
    public void hideContentPlayer() {
        Timber.d("hideContentPlayer");
        if (mLocalPlayer != null) {
            mLocalPlayer.pause();
            mLocalPlayer.hide();
        }
        // Active content states collapse to CONTENT_PAUSED, so later resume and toggle calls treat
        // the content as paused; ad and idle states are left unchanged.
        switch (mPlayerState) {
            case STATE_CONTENT_PLAYING:
            case STATE_CONTENT_BUFFERING:
            case STATE_CONTENT_LOADING:
                updateState(PlayerState.STATE_CONTENT_PAUSED);
                break;
        }
    }

    @Override
    public void showContentPlayer() {
        Timber.d("showContentPlayer");
        // Does nothing while the fragment is hidden; onUiResume calls back here once it is
        // visible.
        if (mVisiblePlayerFragment) {
            if (mLocalPlayer != null) {
                switch (mPlayerState) {
                    case STATE_CONTENT_PLAYING:
                        mLocalPlayer.show();
                        // In CONTENT_PLAYING, playback restarts only if the comments input layer
                        // exists and is hidden.
                        if (mLocalPlayer.mCommentsAddLayer != null && !mLocalPlayer.mCommentsAddLayer.isVisible()) {
                            mLocalPlayer.play();
                            mLocalPlayer.updatePlayerState(mPlayerState);
                        }
                        break;
                    case STATE_IDLE:
                        // Idle with position equal to duration means the item ended. Its ad state
                        // and saved position are reset to 0, and the player is shown without
                        // starting.
                        if (mLocalPlayer.getCurrentPosition() == mLocalPlayer.getDuration()) {
                            final AdShowConfig adShowConfig = mPlayerFragment.getAdShowConfig(mPlayItem.getOriginId());
                            if (adShowConfig != null) {
                                adShowConfig.reset();
                            }
                            mPlayerFragment.setLastPosition(mPlayItem.getOriginId(), 0);
                        }
                        mLocalPlayer.show();
                        mLocalPlayer.updatePlayerState(mPlayerState);
                        break;
                    default:
                        // Any other state, such as CONTENT_PAUSED or AD_PAUSED, starts content and
                        // moves to CONTENT_PLAYING.
                        mLocalPlayer.show();
                        mLocalPlayer.play();
                        updateState(PlayerState.STATE_CONTENT_PLAYING);
                        mLocalPlayer.isIntroducedPlaybackLayer = false;
                        break;
                }
            } else {
                // With no content player, the item is loaded again with the continue flag set.
                load(mPlayItem, true, false);
            }
        }
    }

    @Override
    public void finish() {
        Timber.d("finish");
        super.finish();
        // Asks the schedule with position equal to duration, e.g. 600 of 600 s, so that a roll due
        // at the end can start.
        if (mAdShowController != null && mAdShowController.checkContentPosition(
                ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(getDurationMillis())),
                ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(getDurationMillis())))) {
            showAdPlayer();
        }
    }

    @Override
    public void hideAdPlayer() {
        Timber.d("hideAdPlayer");
        // Only acts while the fragment is visible; otherwise the ad player is left as it is.
        if (mVisiblePlayerFragment) {
            mAdPlayerController.stopAdPlayer();
            mAdPlayerController.destroyAdPlayerUi();
        }
    }

}
