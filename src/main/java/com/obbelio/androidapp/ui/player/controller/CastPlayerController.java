/*
 * Drives playback on a Chromecast receiver for the player fragment. It turns UI actions (toggle,
 * seek, language switch, load) into CastVideoManager calls, and maps receiver state back into
 * PlayerState updates and PlayerEvent notifications. A listener registered with the cast manager
 * passes each receiver state to operatePlayerState, which checks the receiver's asset against the
 * current CastRequest before adopting its language and state; otherwise it yields through
 * showPersistentControl. Loading runs buildCastRequest then loadVideo, which starts a fresh load,
 * reuses matching remote media, or postpones until the application connects. The flags
 * mVideoLoaded, mForceLoad and mVideoLoadPostponed are shared between these paths and the listener
 * callbacks, and every updateState call is also forwarded to the CastGmfPlayer.
 */
package com.obbelio.androidapp.ui.player.controller;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;
import com.obbelio.android.common.utils.VideoUtils;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.GlobalConfiguration;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.ccast.manager.callbacks.VideoCastManagerListenerImpl;
import com.obbelio.androidapp.ccast.manager.exceptions.CastDisconnectionException;
import com.obbelio.androidapp.ccast.manager.exceptions.CastNoConnectionException;
import com.obbelio.androidapp.ccast.player.CastRequest;
import com.obbelio.androidapp.ccast.player.CastResponseStatus;
import com.obbelio.androidapp.ccast.player.CastVideoPlayerState;
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity;
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.config.PlaybackConfiguration;
import com.obbelio.androidapp.ui.player.controller.ad.observer.AdPlayerEvent;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import dagger.Lazy;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Controller for Chromecast player
 */
public class CastPlayerController extends AbstractPlayerController {
    /**
     * Injected through the fragment's object graph in the constructor, and resolved into
     * mCastGmfPlayer only by init.
     */
    @Inject
    Lazy<CastGmfPlayer> mCastGmfPlayerLazy;
    private CastGmfPlayer mCastGmfPlayer;

    /**
     * Last request built by buildCastRequest; operatePlayerState ignores receiver states while
     * this is null and compares its id with the receiver asset's origin id.
     */
    private CastRequest mCastRequest;
    /**
     * Set by the reload path of togglePlayback and by play; handleOther reads it to replace media
     * already live on the receiver instead of yielding to persistent control, and clears it after
     * such a load.
     */
    private boolean mForceLoad;
    /**
     * True once this controller's item is known to be on the receiver, either from a successful
     * onMediaLoadResult or when the same item and language are already live; showPersistentControl
     * clears it. It gates togglePlayback and operatePlayerState.
     */
    private boolean mVideoLoaded;
    /**
     * Set when loadVideo finds no connection; onApplicationConnected clears it and calls loadVideo
     * again.
     */
    private boolean mVideoLoadPostponed;

    public CastPlayerController(PlayerFragment aPlayerFragment, VideoProvider aVideoProvider, CastVideoManager aCastManager,
                                HistoryController aHistoryController, SharedPreferences aPreferences) {
        super(aPlayerFragment, aVideoProvider, aCastManager, aHistoryController, aPreferences);
        // Members must be injected before init, because init dereferences mCastGmfPlayerLazy.
        aPlayerFragment.getObjectGraph().inject(this);
        init();
    }

    public void init() {
        Timber.d("init");

        // Creates the player through the Lazy, injects it from the same graph, then binds it to
        // this controller and the fragment's UI container.
        mCastGmfPlayer = mCastGmfPlayerLazy.get();
        mPlayerFragment.getObjectGraph().inject(mCastGmfPlayer);
        mCastGmfPlayer.init(this, mPlayerFragment.getUiContainer());
    }

    @Override
    public void updateState(PlayerState aNewPlayerState) {
        Timber.d("updateState: %s", aNewPlayerState);
        // The base state is updated first; the cast UI then receives the same state.
        super.updateState(aNewPlayerState);

        mCastGmfPlayer.updatePlayerState(aNewPlayerState);
    }

    @Override
    public PlayerController.PlayerControllerType getType() {
        return PlayerController.PlayerControllerType.CHROMECAST;
    }

    @Override
    public int getPositionMillis() {
        // Returns 0 unless the receiver app reports PLAYING_CONTENT; disconnection and
        // no-connection failures are logged and also yield 0.
        int position = 0;
        try {
            if (mCastManager != null && mCastManager.getCastPlayer() != null
                    && mCastManager.getCastPlayer().getState().getResponseStatus().getAppState() == CastResponseStatus.CastAppState.PLAYING_CONTENT) {
                position = mCastManager.getMediaPosition();
            }
        } catch (CastDisconnectionException e) {
            Timber.w("getPositionMillis: [%s]", e.getMessage());
        } catch (CastNoConnectionException e) {
            Timber.w("getPositionMillis: [%s]", e.getMessage());
        }
        return position;
    }

    @Override
    public int getDurationMillis() {
        // Same gating as getPositionMillis; seekTo compares against this value to detect a seek to
        // the end.
        int duration = 0;
        try {
            if (mCastManager != null && mCastManager.getCastPlayer() != null
                    && mCastManager.getCastPlayer().getState().getResponseStatus().getAppState() == CastResponseStatus.CastAppState.PLAYING_CONTENT) {
                duration = mCastManager.getMediaDuration();
            }
        } catch (CastDisconnectionException e) {
            Timber.w("getDurationMillis: [%s]", e.getMessage());
        } catch (CastNoConnectionException e) {
            Timber.w("getDurationMillis: [%s]", e.getMessage());
        }
        return duration;
    }

    @Override
    public void showAutoPlayNextEpisode(PlayItem aNextPlayItem, int aProgress) {
        mCastGmfPlayer.showAutoPlayNextEpisode(aNextPlayItem, aProgress);
    }

    @Override
    public void hideAutoPlayNextEpisode() {
        mCastGmfPlayer.hideAutoPlayNextEpisode();
    }

    @Override
    public void showErrorMsg(CharSequence aMsg) {
        mCastGmfPlayer.showErrorMsg(aMsg);
    }

    @Override
    public void hideErrorMsg() {
        mCastGmfPlayer.hideErrorMsg();
    }

    /**
     * No tooltip is shown while casting, so the request is ignored.
     */
    @Override
    public void showTooltip(PlayerController.PlayerTooltipType aTooltipType) {
    }

    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public void showSettings() {
        if (mCastGmfPlayer != null) {
            mCastGmfPlayer.showSettings();
        }
    }

    @Override
    public void onUiResume() {
        // Re-registers the listener removed in onUiPause and resyncs from the receiver's current
        // state at once, because the receiver may have changed while the UI was paused.
        mCastManager.addVideoCastConsumer(mCastManagerListener);
        if (mCastManager.getCastPlayer() != null) {
            operatePlayerState(mCastManager.getCastPlayer().getState());
        }
    }

    @Override
    public void onUiPause() {
        // Detaches the listener so a paused UI gets no receiver callbacks, and stops the cast UI's
        // progress timer.
        mCastManager.removeVideoCastConsumer(mCastManagerListener);
        if (mCastGmfPlayer != null) {
            mCastGmfPlayer.stopProgressTimer();
        }
    }

    @Override
    public void stop() {
        // Changes only local state and notifies observers; no stop command is sent to the
        // receiver.
        updateState(PlayerState.STATE_IDLE);
        notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING);
    }

    @Override
    public void release() {
        Timber.d("release");
        // The base class is released first, then the cast player, and finally cleanup removes the
        // cast listener.
        super.release();

        if (mCastGmfPlayer != null) {
            mCastGmfPlayer.stopProgressTimer();
            mCastGmfPlayer.release();
        }

        cleanup();
    }

    @Override
    public void togglePlayback() {
        try {
            // Remote playback is toggled only when this item is loaded and the receiver is not
            // idle or holds a paused ad. Otherwise the current item is reloaded.
            if (mVideoLoaded && mCastManager.getCastPlayer() != null
                    && (!mCastManager.getCastPlayer().getState().isRemotePlayerIdle()
                    || mCastManager.getCastPlayer().getState().isRemoteAdPaused())) {
                if (mCastManager.getCastPlayer().getState().isRemoteMoviePaused()
                        || mCastManager.getCastPlayer().getState().isRemoteAdPaused()) {
                    mCastManager.play();
                    updateState(PlayerState.STATE_CONTENT_PLAYING);

                    notifyObservers(PlayerEvent.PLAYBACK_RESUME_REQUESTED);
                } else if (mCastManager.getCastPlayer().getState().isRemoteMoviePlaying()) {
                    mCastManager.pause();
                    updateState(PlayerState.STATE_CONTENT_PAUSED);

                    notifyObservers(PlayerEvent.PLAYBACK_PAUSE_REQUESTED);
                } else if (mCastManager.getCastPlayer().getState().isRemoteAdPlaying()) {
                    // A playing ad is paused on the receiver, and the local state is reported as
                    // ad paused.
                    mCastManager.pause();
                    updateState(PlayerState.STATE_AD_PAUSED);
                    notifyObservers(PlayerEvent.PLAYBACK_PAUSE_REQUESTED);
                }
            } else {
                // Reload path: mForceLoad makes handleOther replace any other media live on the
                // receiver. load runs with autoplay on and as an existing item, so the episode
                // activity is not notified.
                mForceLoad = true;
                updateState(PlayerState.STATE_CONTENT_LOADING);
                notifyObservers(PlayerEvent.CONTENT_LOADING);
                load(mPlayItem, true, false);
            }
        } catch (CastDisconnectionException e) {
            Timber.w("Failed to toggle playback due to temporary network issue: " + e.getMessage());
            ChromeCastUtils.showToast(mPlayerFragment.getContext(), R.string.ccl_failed_no_connection_trans);
        } catch (CastNoConnectionException e) {
            Timber.w("Failed to toggle playback due to network issues: " + e.getMessage());
            ChromeCastUtils.showToast(mPlayerFragment.getContext(), R.string.ccl_failed_no_connection);
        } catch (Exception e) {
            Timber.w("Failed to toggle playback due to other issues: " + e.getMessage());
            ChromeCastUtils.showToast(mPlayerFragment.getContext(), R.string.ccl_failed_perform_action);
        }
    }

    @Override
    public void seekTo(int aPositionMs) {
        try {
            if (mCastManager != null && mCastManager.getCastPlayer() != null) {
                // A playing movie is restarted at the position through play(position). A paused
                // one is only seeked, so it stays paused. In any other receiver state nothing is
                // sent.
                if (mCastManager.getCastPlayer().getState().isRemoteMoviePlaying()) {
                    mCastManager.play(aPositionMs);
                } else if (mCastManager.getCastPlayer().getState().isRemoteMoviePaused()) {
                    mCastManager.seek(aPositionMs);
                }
                // A seek to exactly the reported duration also stops the receiver; for example,
                // 3600000 ms against a one-hour item.
                if (aPositionMs == getDurationMillis()) {
                    mCastManager.stop();
                }
            }
        } catch (Exception e) {
            Timber.w("Failed to complete seek: " + e);
        }

        // The comments controller is told about the jump even when the cast call failed or was
        // skipped.
        if (mCommentsController != null) {
            mCommentsController.onJumpAtPosition(aPositionMs);
        }
    }

    @Override
    public void switchLanguage(LanguageSet aLanguageSet, boolean isNeedReload) {
        // The cast player maps the set to the receiver's language index. Whatever happens with the
        // receiver call, super still applies the switch locally.
        int newLanguageIdx = mCastGmfPlayer.setSelectedLanguage(aLanguageSet);
        try {
            mCastManager.changeLanguage(newLanguageIdx);
        } catch (Exception e) {
        }
        super.switchLanguage(aLanguageSet, isNeedReload);
    }

    /***
     * called when a connection to the internet is lost/gained
     *
     * @param isInternetAvailable true if the internet is available, false otherwise
     */
    @Override
    public void onInternetLost(boolean isInternetAvailable) {
        try {
            // The receiver is paused and observers are told a pause was requested; if pause
            // throws, the event is skipped and the failure is ignored.
            mCastManager.pause();
            notifyObservers(PlayerEvent.PLAYBACK_PAUSE_REQUESTED);
        } catch (Exception e) {
        }
    }

    @Override
    public void load(PlayItem aPlayItem, boolean aAutoPlay, boolean aNewItem) {
        Timber.d("CC:load: %s", aPlayItem.getOriginId());

        mPlayItem = aPlayItem;
        mNewItem = aNewItem;

        // Registering here makes receiver states reach operatePlayerState even before the UI
        // resumes.
        mCastManager.addVideoCastConsumer(mCastManagerListener);

        // With autoplay, a fresh request is built and loaded; without it, the current state is
        // re-applied so the UI refreshes without contacting the receiver.
        if (aAutoPlay) {
            buildCastRequest(aPlayItem);
            loadVideo();
        } else {
            updateState(mPlayerState);
        }

        // Only new items are reported to an episode player activity, and only when the fragment is
        // hosted by one.
        if (mNewItem && mPlayerFragment.getActivity() instanceof EpisodePlayerActivity) {
            ((EpisodePlayerActivity) mPlayerFragment.getActivity()).handleNewPlayItem(mPlayItem);
        }
    }

    @Override
    public void play(String aStreamUrl, String aMediaType, int aResumingSeconds, PlaybackConfiguration aAdConfiguration) {
        // The base play runs first; the cast request is then rebuilt from mPlayItem, not from
        // aStreamUrl, and loaded directly, skipping the same-item checks in loadVideo.
        super.play(aStreamUrl, aMediaType, aResumingSeconds, aAdConfiguration);
        mForceLoad = true;
        try {
            // Media live on the receiver is stopped before the new load, and observers see the old
            // content pause.
            if (mCastManager.isRemoteStreamLive()) {
                mCastManager.stop();
                notifyObservers(PlayerEvent.CONTENT_PAUSE_PLAYING);
            }
            buildCastRequest(mPlayItem);
            mCastManager.loadVideo(mCastRequest);
            mCastGmfPlayer.showBufferingLayer();

            updateState(PlayerState.STATE_CONTENT_LOADING);
            notifyObservers(PlayerEvent.CONTENT_LOADING);

            Timber.d("CC:play: start forced loading a media from the scratch");
        } catch (CastDisconnectionException | CastNoConnectionException e) {
            Timber.w("stop() error: [%s]", e.getMessage());
        }
    }

    /**
     * Does nothing until a request exists. A receiver error while idle only shows its description.
     * Before this controller's video is loaded, the local player is merely deactivated. After
     * that, the receiver's asset must match the request before its state is adopted.
     */
    private void operatePlayerState(CastVideoPlayerState aPlayerState) {
        Timber.d("CC:operatePlayerState: %s", aPlayerState);
        if (mCastRequest != null && aPlayerState != null) {
            if (aPlayerState.getResponseStatus().getAppState() == CastResponseStatus.CastAppState.IDLE
                    && aPlayerState.getResponseStatus().getMediaState() == CastResponseStatus.CastMediaState.ERROR) {
                if (aPlayerState.getResponseError() != null) {
                    mCastGmfPlayer.showErrorMsg(aPlayerState.getResponseError().getDescription());
                    Timber.w("operatePlayerState: [%s]", aPlayerState.getResponseError().getDescription());
                }
            } else if (!mVideoLoaded) {
                mCastManager.setLocalPlayerActive(false);
            } else if (aPlayerState.getResponseStatus().getVideoAsset() != null) {
                switch (mPlayItem.getContentType()) {
                    // For episodes, an exact origin id match adopts the receiver's language and
                    // state. Otherwise, if the first 11 characters agree (for example
                    // "ABCDEFGHIJK-01" and "ABCDEFGHIJK-02"), the manager's
                    // onTargetActivityInvoked is called. Any other mismatch yields to persistent
                    // control.
                    case Episode:
                        if (aPlayerState.getResponseStatus().getVideoAsset().getOriginId().equals(mCastRequest.getId())) {
                            adoptReceiverLanguage(aPlayerState);
                            interpretState(aPlayerState);
                        } else {
                            String oId1 = aPlayerState.getResponseStatus().getVideoAsset().getOriginId().substring(0, 11);
                            String oId2 = mCastRequest.getId().substring(0, 11);
                            if (oId1.equals(oId2)) {
                                try {
                                    mCastManager.onTargetActivityInvoked(mPlayerFragment.getContext());
                                } catch (CastDisconnectionException e) {
                                    // ignore
                                } catch (CastNoConnectionException e) {
                                    // ignore
                                }
                            } else {
                                showPersistentControl();
                            }
                        }
                        break;
                    default:
                        if (aPlayerState.getResponseStatus().getVideoAsset().getOriginId().equals(mCastRequest.getId())) {
                            adoptReceiverLanguage(aPlayerState);
                            interpretState(aPlayerState);
                        } else {
                            showPersistentControl();
                        }
                        break;
                }
            } else {
                // When no asset is reported, the state is applied without an id check.
                interpretState(aPlayerState);
            }
        }
    }

    /**
     * Buffering of either movie or ad is checked first, so it wins over playing or paused flags.
     * Any state outside the listed ones counts as finished: the controller goes idle, calls finish
     * and marks the local player inactive.
     */
    private void interpretState(CastVideoPlayerState aCastVideoPlayerState) {
        Timber.d("interpretState: " + aCastVideoPlayerState);

        boolean isActivePlayer = true;

        if (aCastVideoPlayerState.isRemoteMovieBuffering() || aCastVideoPlayerState.isRemoteAdBuffering()) {
            updateState(PlayerState.STATE_CONTENT_LOADING);
            notifyObservers(PlayerEvent.CONTENT_BUFFERING);
        } else if (aCastVideoPlayerState.isRemoteMoviePlaying()) {
            updateState(PlayerState.STATE_CONTENT_PLAYING);
        } else if (aCastVideoPlayerState.isRemoteAdPlaying()) {
            updateState(PlayerState.STATE_AD_PLAYING);

            AdPlayerEvent adPlayerEvent = new AdPlayerEvent(GlobalConfiguration.AdConfig.SDKType.none, null);
            // save info about ad position
            adPlayerEvent.setAdType(aCastVideoPlayerState.getRemoteMediaPosition() == 0
                    ? VideoUtils.AdRollType.PREROLL : VideoUtils.AdRollType.POSTROLL);
            Bundle extra = new Bundle();
            extra.putSerializable(AdPlayerEvent.class.getSimpleName(), adPlayerEvent);
            notifyObservers(PlayerEvent.AD_START_PLAYING, extra);
        } else if (aCastVideoPlayerState.isRemoteMoviePaused()) {
            updateState(PlayerState.STATE_CONTENT_PAUSED);
        } else if (aCastVideoPlayerState.isRemoteAdPaused()) {
            updateState(PlayerState.STATE_AD_PAUSED);
        } else {
            updateState(PlayerState.STATE_IDLE);
            notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING);
            finish();
            isActivePlayer = false;
        }

        // The local player stays active in every branch except the finished one.
        mCastManager.setLocalPlayerActive(isActivePlayer);
    }

    private void buildCastRequest(PlayItem aPlayItem) {
        LanguageSet languageSet = aPlayItem.getCurrentLanguage();
        // Without a current language set, empty audio and subtitle values are sent; the resume
        // point comes from getResumeSeconds.
        CastRequest.CastLanguageInfo languageInfo = new CastRequest.CastLanguageInfo("", "");
        if (languageSet != null) {
            languageInfo = new CastRequest.CastLanguageInfo(languageSet.getAudio(), languageSet.getSubtitle());
        }

        mCastRequest = new CastRequest(aPlayItem.getOriginId(), null, languageInfo, getResumeSeconds());
    }

    private void loadVideo() {
        Timber.d("CC:loadVideo");

        try {
            // Without a connection, the load waits for onApplicationConnected. When nothing is
            // live on the receiver, the request is loaded directly. When something is live, it is
            // compared with the item by content type.
            if (mCastManager.isConnected()) {
                Timber.d("CC:isRemoteStreamLive: %s", mCastManager.isRemoteStreamLive());
                if (!mCastManager.isRemoteStreamLive()) {
                    mCastManager.loadVideo(mCastRequest);
                    mCastGmfPlayer.showBufferingLayer();

                    Timber.d("CC:play: start loading a media from the scratch");
                } else {
                    if (mPlayItem.getContentType() == ContentType.Episode) {
                        handleIncomingEpisode();
                    } else {
                        handleIncomingMovieOrSerie();
                    }
                }
            } else {
                mVideoLoadPostponed = true;
            }
        } catch (Exception e) {
            Timber.w("Failed to start play media: %s", e);
            // Only a missing connection postpones the load. A suspended connection drops it with a
            // message; any other failure drops it.
            if (e instanceof CastNoConnectionException) {
                mVideoLoadPostponed = true;
            } else if (e instanceof CastDisconnectionException) {
                ChromeCastUtils.showToast(mPlayerFragment.getContext(), R.string.ccl_failed_no_connection_trans);
                updateState(PlayerState.STATE_IDLE);
            }
        }
    }

    /**
     * The episode ids are compared first. If they differ, handleOther decides. If they match but
     * the origin ids or the language differ, the request is reloaded. When all match, the live
     * media is adopted as this controller's video.
     */
    private void handleIncomingEpisode() throws CastNoConnectionException, CastDisconnectionException {
        if (ChromeCastUtils.safeCompareEpisodeIds(mCastManager.getCastPlayer(), mPlayItem.getOriginId())) {
            if (ChromeCastUtils.safeCompareOriginIds(mCastManager.getCastPlayer(), mPlayItem.getOriginId())) {
                if (isSameLanguage()) {
                    mVideoLoaded = true;
                    // Only a paused receiver is resumed; media already playing is left running.
                    if (mCastManager.getCastPlayer().getState().isRemoteMoviePaused()) {
                        mCastManager.play();

                        Timber.d("CC:play: same episode from serie is resumed after pause");
                    }

                    // mVideoLoaded is now true, so operatePlayerState passes its loaded gate and
                    // adopts the receiver's state.
                    operatePlayerState(mCastManager.getCastPlayer().getState());
                    notifyObservers(PlayerEvent.CONTENT_START_PLAYING);
                } else {
                    mCastManager.loadVideo(mCastRequest);
                    mCastGmfPlayer.showBufferingLayer();
                    notifyObservers(PlayerEvent.CONTENT_LOADING);

                    Timber.d("CC:play: episode language was changed");
                }
            } else {
                mCastManager.loadVideo(mCastRequest);
                mCastGmfPlayer.showBufferingLayer();
                notifyObservers(PlayerEvent.CONTENT_LOADING);

                Timber.d("CC:play: another episode from serie is loading");
            }
        } else {
            Timber.d("CC:play: another serie is requested");
            handleOther();
        }
    }

    /**
     * Same adoption logic as handleIncomingEpisode, but keyed only on the origin id.
     */
    private void handleIncomingMovieOrSerie() throws CastNoConnectionException, CastDisconnectionException {
        if (ChromeCastUtils.safeCompareOriginIds(mCastManager.getCastPlayer(), mPlayItem.getOriginId())) {
            if (isSameLanguage()) {
                mVideoLoaded = true;
                if (mCastManager.getCastPlayer().getState().isRemoteMoviePaused()) {
                    mCastManager.play();

                    Timber.d("CC:play: same video is resumed after pause");
                }

                operatePlayerState(mCastManager.getCastPlayer().getState());
                notifyObservers(PlayerEvent.CONTENT_START_PLAYING);
            } else {
                mCastManager.loadVideo(mCastRequest);
                mCastGmfPlayer.showBufferingLayer();
                notifyObservers(PlayerEvent.CONTENT_LOADING);

                Timber.d("CC:play: movie language was changed");
            }
        } else {
            Timber.d("CC:play: another movie is requested");
            handleOther();
        }
    }

    private void handleOther() throws CastNoConnectionException, CastDisconnectionException {
        // Does nothing when the receiver reports no asset. Otherwise, media of another content
        // type, or a live stream of the same type, is replaced only under mForceLoad, which is
        // then cleared; without it the controller yields. Same-type media that is not live is
        // always replaced.
        if (mCastManager != null && mCastManager.getCastPlayer() != null && mCastManager.getCastPlayer().getState().getResponseStatus().getVideoAsset() != null) {
            VideoAsset castRemoteVideo = mCastManager.getCastPlayer().getState().getResponseStatus().getVideoAsset();

            // handle situation when is live different type of content
            if (castRemoteVideo.getContentType() != mPlayItem.getContentType()) {
                if (mForceLoad) {
                    mCastManager.loadVideo(mCastRequest);
                    mCastGmfPlayer.showBufferingLayer();

                    mForceLoad = false;
                    notifyObservers(PlayerEvent.CONTENT_LOADING);

                    Timber.d("CC:play: forced loading new " + castRemoteVideo.getContentType());
                } else {
                    showPersistentControl();

                    Timber.d("CC:play: show persistent control due another media is live");
                }
            }
            // handle situation when is live the same type of content
            else {
                if (mCastManager.isRemoteStreamLive()) {
                    if (mForceLoad) {
                        mCastManager.loadVideo(mCastRequest);
                        mCastGmfPlayer.showBufferingLayer();

                        mForceLoad = false;
                        notifyObservers(PlayerEvent.CONTENT_LOADING);

                        Timber.d("CC:play: forced loading new " + castRemoteVideo.getContentType());
                    } else {
                        showPersistentControl();

                        Timber.d("CC:play: show persistent control due another " + mPlayItem.getContentType() + " is live");
                    }
                } else {
                    mCastManager.loadVideo(mCastRequest);
                    mCastGmfPlayer.showBufferingLayer();
                    notifyObservers(PlayerEvent.CONTENT_LOADING);

                    Timber.d("CC:play: loading new " + mPlayItem.getContentType());
                }
            }
        }
    }

    /**
     * Yields the receiver to other media. Because mVideoLoaded is cleared, later receiver states
     * only deactivate the local player in operatePlayerState.
     */
    private void showPersistentControl() {
        Timber.d("showPersistentControl");

        mVideoLoaded = false;
        updateState(PlayerState.STATE_IDLE);
        mCastManager.setLocalPlayerActive(false);
    }

    /**
     * Defaults to true when the receiver reports no player info or no index, and returns false for
     * a negative index. Otherwise it compares the set at that index with the current set; for
     * example, index 1 over [en, de] with current de gives true.
     */
    private boolean isSameLanguage() {
        boolean result = true;
        if (mCastManager != null && mCastManager.getCastPlayer() != null
                && mCastManager.getCastPlayer().getState().getResponseStatus().getPlayerInfo() != null) {
            Integer castCurrentLangIdx = mCastManager.getCastPlayer().getState().getResponseStatus().getPlayerInfo().getSelectedLangIdx();
            if (castCurrentLangIdx != null) {
                if (castCurrentLangIdx >= 0) {
                    LanguageSet castLanguageSet = mPlayItem.getAvailableLanguageSets().get(castCurrentLangIdx);
                    result = castLanguageSet.equals(mPlayItem.getCurrentLanguage());
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * When the receiver's selected set differs from the item's, switchLanguage is called without
     * reload, so local state follows the receiver.
     */
    private void adoptReceiverLanguage(CastVideoPlayerState aCastPlayerState) {
        if (aCastPlayerState.getResponseStatus().getPlayerInfo() != null) {
            Integer castCurrentLangIdx = aCastPlayerState.getResponseStatus().getPlayerInfo().getSelectedLangIdx();
            if (castCurrentLangIdx != null && castCurrentLangIdx >= 0) {
                LanguageSet castLanguageSet = mPlayItem.getAvailableLanguageSets().get(castCurrentLangIdx);
                if (!castLanguageSet.equals(mPlayItem.getCurrentLanguage())) {
                    LanguageSet newLanguageSet = mPlayItem.getAvailableLanguageSets().get(castCurrentLangIdx);
                    Timber.d("Language was changed: from [%s] at [%s]", mPlayItem.getCurrentLanguage(), newLanguageSet);

                    switchLanguage(newLanguageSet, false);
                }
            }
        }
    }

    // define Google Cast listener
    private final VideoCastManagerListenerImpl mCastManagerListener = new VideoCastManagerListenerImpl() {
        // Registered in load and onUiResume, removed in onUiPause and cleanup; each receiver state
        // update goes through operatePlayerState.
        @Override
        public void onPlayerState(CastVideoPlayerState aCastPlayerState) {
            operatePlayerState(aCastPlayerState);
        }

        @Override
        public void onApplicationDisconnected(int aErrorCode) {
            // A lost receiver application pauses the content locally and leaves the controller
            // idle.
            notifyObservers(PlayerEvent.CONTENT_PAUSE_PLAYING);
            updateState(PlayerState.STATE_IDLE);
        }

        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
            Timber.d("CC:onApplicationConnected:%s", mVideoLoadPostponed);

            // The postponed load is retried once; the flag is cleared first, so loadVideo can set
            // it again if the connection is still missing.
            if (mVideoLoadPostponed) {
                mVideoLoadPostponed = false;
                loadVideo();
            }
        }

        @Override
        public void onDeviceDisconnected() {
            notifyObservers(PlayerEvent.CONTENT_PAUSE_PLAYING);
            updateState(PlayerState.STATE_IDLE);
        }

        @Override
        public void onMediaLoadResult(Status aStatus) {
            // A failed load clears mVideoLoaded and sends no event.
            mVideoLoaded = aStatus.isSuccess();

            if (aStatus.isSuccess()) {
                notifyObservers(PlayerEvent.CONTENT_START_PLAYING);
            }
        }
    };

    private void cleanup() {
        // Removes the listener registered by load or onUiResume.
        if (mCastManager != null) {
            mCastManager.removeVideoCastConsumer(mCastManagerListener);
        }
    }
}
