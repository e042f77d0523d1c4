/*
 * Drives playback on a Chromecast receiver from the local player UI. load compares the requested
 * item with what the device is already playing: same origin id, same series for episodes, and same
 * language. From that it resumes the remote session, sends a new CastRequest, or leaves only the
 * persistent control. Remote state arrives through mCastManagerListener, which is added in load
 * and onUiResume and removed in onUiPause and cleanup. That state passes through
 * operatePlayerState and interpretState into updateState, which mirrors it into CastGmfPlayer. Two
 * shared flags steer these paths: mVideoLoaded gates whether remote state is interpreted, and
 * mForceLoad lets handleOther replace a different live stream.
 */
package com.obbelio.androidapp.ui.player.controller.cast;

import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.api.Status;
import com.obbelio.android.common.utils.VideoUtils;
import com.obbelio.android.data.api.model.ContentType;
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
import com.obbelio.androidapp.ui.player.VideoProvider;
import com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity;
import com.obbelio.androidapp.ui.player.config.PlaybackConfiguration;
import com.obbelio.androidapp.ui.player.controller.AbstractPlayerController;
import com.obbelio.androidapp.ui.player.controller.PlayerController;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import dagger.Lazy;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Describes the main responsibilities:
 * <p/>
 * Loads media on the Chromecast device.
 * Controls Chromecast device state and takes appropriate actions based this state
 * thru the local UI controls.
 */

public class CastPlayerController extends AbstractPlayerController {

    /**
     * Package-visible so the inject adapter can assign it. Through Lazy, the player instance is
     * only obtained when init calls get().
     */
    @Inject Lazy<CastGmfPlayer> mCastGmfPlayerLazy;
    private CastRequest mCastRequest;
    /**
     * mVideoLoaded is set when a matching remote session is reused or a media load succeeds, and
     * cleared by showPersistentControl or a failed load. mForceLoad is set by play and by the
     * togglePlayback fallback, and handleOther consumes it.
     */
    private boolean mVideoLoaded, mForceLoad;
    //instances
    private final Handler mHandler;
    private CastGmfPlayer mCastGmfPlayer;

    public CastPlayerController(PlayerFragment aPlayerFragment, VideoProvider aVideoProvider, CastVideoManager aCastManager, HistoryController aHistoryController) {
        super(aPlayerFragment, aVideoProvider, aCastManager, aHistoryController);
        // Injection must come before init, because init dereferences mCastGmfPlayerLazy, which is
        // still null until injected.
        aPlayerFragment.getObjectGraph().inject(this);
        // The no-argument Handler binds to the constructing thread's Looper. Its only use here is
        // clearing pending messages in cleanup.
        mHandler = new Handler();
        init();
    }

    public void init() {
        Timber.d("init");
        mCastGmfPlayer = mCastGmfPlayerLazy.get();
        // The player gets its own dependencies from the fragment's graph before its init call,
        // which receives this controller and the UI container.
        mPlayerFragment.getObjectGraph().inject(mCastGmfPlayer);
        mCastGmfPlayer.init(this, mPlayerFragment.getUiContainer());
    }

    @Override
    public void updateState(PlayerState aNewPlayerState) {
        Timber.d("updateState: %s", aNewPlayerState);
        super.updateState(aNewPlayerState);
        // The superclass records the state first, then the GMF player redraws from it, so both
        // always see the same value.
        mCastGmfPlayer.updatePlayerState(aNewPlayerState);
    }

    private void buildCastRequest(PlayItem aPlayItem) {
        final LanguageSet languageSet = aPlayItem.getCurrentLanguage();
        // Every request gets a language info object. It carries the item's audio and subtitle only
        // when the item has a current language.
        CastRequest.CastLanguageInfo languageInfo = new CastRequest.CastLanguageInfo("", "");
        if (languageSet != null) {
            languageInfo = new CastRequest.CastLanguageInfo(languageSet.getAudio(), languageSet.getSubtitle());
        }
        // Keyed by the item's origin id, with the resume position taken from the superclass's
        // getResumeSeconds.
        mCastRequest = new CastRequest(aPlayItem.getOriginId(), null, languageInfo, getResumeSeconds());
    }

    /**
     * @param aPlayItem  - item to load on the Cast device
     * @param aAutoPlay  - starts media/ad immediately
     * @param aNewItem   - whether the item is a newly selected one
     */
    @Override
    public void load(PlayItem aPlayItem, boolean aAutoPlay, boolean aNewItem) {
        Timber.d("load: %s", aPlayItem.getOriginId());
        mPlayItem = aPlayItem;
        mNewItem = aNewItem;
        // Registering before any load call lets this controller receive the onMediaLoadResult and
        // state callbacks that the load triggers.
        mCastManager.addVideoCastConsumer(mCastManagerListener);
        if (aAutoPlay) {
            buildCastRequest(aPlayItem);
            try {
                // When nothing is live on the device, the item is always loaded from scratch.
                // Otherwise the live media is compared with the item: episodes go through the
                // series check, and all other content types go through the origin-id check.
                if (!mCastManager.isRemoteStreamLive()) {
                    mCastManager.loadVideo(mCastRequest);
                    mCastGmfPlayer.showBufferingLayer();
                    Timber.d("CC:play: start loading a media from the scratch");
                } else if (mPlayItem.getContentType() == ContentType.Episode) {
                    handleIncomingEpisode();
                } else {
                    handleIncomingMovieOrSerie();
                }
            } catch (CastDisconnectionException | CastNoConnectionException e) {
                Timber.w("Failed to start play media: [%s]", e.getMessage());
                ChromeCastUtils.showToast(mPlayerFragment.getContext(), R.string.ccl_failed_no_connection);
                updateState(PlayerState.STATE_IDLE);
            } catch (final Exception e) {
                Timber.w("Failed to start play media.");
            }
        } else {
            // Without autoplay nothing is sent to the device; the current state is re-applied so
            // the GMF player refreshes.
            updateState(mPlayerState);
        }

        // Only new items played inside an EpisodePlayerActivity are passed on to that activity.
        if (mNewItem && mPlayerFragment.getActivity() instanceof EpisodePlayerActivity) {
            ((EpisodePlayerActivity) mPlayerFragment.getActivity()).handleNewPlayItem(mPlayItem);
        }
    }

    private void handleIncomingEpisode() throws CastNoConnectionException, CastDisconnectionException {
        // This is a three-level match. The same series, the same episode and the same language
        // reuse the remote session. A different episode or language reloads the item. A different
        // series goes to handleOther.
        if (ChromeCastUtils.safeCompareEpisodeIds(mCastManager.getCastPlayer(), mPlayItem.getOriginId())) {
            if (ChromeCastUtils.safeCompareOriginIds(mCastManager.getCastPlayer(), mPlayItem.getOriginId())) {
                if (isSameLanguage()) {
                    mVideoLoaded = true;
                    // A paused matching session is resumed rather than reloaded, so playback
                    // continues from the device's position.
                    if (mCastManager.getCastPlayer().getState().isRemoteMoviePaused()) {
                        mCastManager.play();
                        Timber.d("CC:play: same episode from serie is resumed after pause");
                    }

                    // The device state is applied now instead of waiting for the next listener
                    // callback.
                    operatePlayerState(mCastManager.getCastPlayer().getState());
                    // notify we are playing content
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

    private void handleIncomingMovieOrSerie() throws CastNoConnectionException, CastDisconnectionException {

        // Same decision as for episodes, but without the series level: a matching origin id plus a
        // matching language reuses the session.
        if (ChromeCastUtils.safeCompareOriginIds(mCastManager.getCastPlayer(), mPlayItem.getOriginId())) {
            if (isSameLanguage()) {
                mVideoLoaded = true;
                if (mCastManager.getCastPlayer().getState().isRemoteMoviePaused()) {
                    mCastManager.play();
                    Timber.d("CC:play: same video is resumed after pause");
                }

                operatePlayerState(mCastManager.getCastPlayer().getState());
                // notify we are playing content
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

    /**
     * Handles a request for media other than the one on the Cast device:
     * loads it, or shows the persistent control when other media is live and loading isn't forced.
     *
     * @throws CastNoConnectionException
     * @throws CastDisconnectionException
     */
    private void handleOther() throws CastNoConnectionException, CastDisconnectionException {

        // When the device reports no video asset, this method does nothing: no load, no state
        // change, no notification.
        if (mCastManager != null && mCastManager.getCastPlayer() != null
                && mCastManager.getCastPlayer().getState().getResponseStatus().getVideoAsset() != null) {

            final VideoAsset castRemoteVideo = mCastManager.getCastPlayer().getState().getResponseStatus().getVideoAsset();
            // A different content type, or a live stream of the same type, is replaced only when
            // mForceLoad is set; otherwise only the persistent control is shown. Same type with
            // nothing live always loads. For example, a movie requested while an episode is live
            // shows the persistent control, unless play or togglePlayback set the flag first.
            if (castRemoteVideo.getContentType() != mPlayItem.getContentType()) {
                if (mForceLoad) {
                    mCastManager.loadVideo(mCastRequest);
                    mCastGmfPlayer.showBufferingLayer();
                    // Clearing the flag limits the override to a single request; the next ordinary
                    // load shows the persistent control again.
                    mForceLoad = false;
                    notifyObservers(PlayerEvent.CONTENT_LOADING);
                    Timber.d("CC:play: forced loading new " + castRemoteVideo.getContentType());
                } else {
                    //another media is live on the Cast device, so disable the local player
                    showPersistentControl();
                    Timber.d("CC:play: show persistent control due another media is live");
                }

            } else {
                if (mCastManager.isRemoteStreamLive()) {
                    if (mForceLoad) {
                        mCastManager.loadVideo(mCastRequest);
                        mCastGmfPlayer.showBufferingLayer();
                        mForceLoad = false;
                        notifyObservers(PlayerEvent.CONTENT_LOADING);
                        Timber.d("CC:play: forced loading new " + castRemoteVideo.getContentType());
                    } else {
                        //another media of the same type is live on the Cast device, so disable the local player
                        showPersistentControl();
                        Timber.d("CC:play: show persistent control due another " + mPlayItem.getContentType() + " is live");
                    }

                } else {
                    //movie can be the same but in different language
                    mCastManager.loadVideo(mCastRequest);
                    mCastGmfPlayer.showBufferingLayer();
                    notifyObservers(PlayerEvent.CONTENT_LOADING);
                    Timber.d("CC:play: loading new " + mPlayItem.getContentType());
                }
            }
        }
    }

    /**
     * Forces loading the current item on the Cast device, stopping any live stream first.
     *
     * @param aStreamUrl   - not used by this controller.
     * @param aResumingSeconds - not used by this controller.
     */
    @Override
    public void play(String aStreamUrl, int aResumingSeconds, PlaybackConfiguration aAdConfiguration) {
        // The flag is set before the device is touched, so a later load through handleOther may
        // replace a live stream even if this call fails.
        mForceLoad = true;
        try {
            if (mCastManager.isRemoteStreamLive()) {
                // A live stream is stopped first, and observers see a pause before the new load
                // begins.
                mCastManager.stop();
                notifyObservers(PlayerEvent.CONTENT_PAUSE_PLAYING);
            }
            buildCastRequest(mPlayItem);
            mCastManager.loadVideo(mCastRequest);
            mCastGmfPlayer.showBufferingLayer();
            updateState(PlayerState.STATE_CONTENT_LOADING);
            notifyObservers(PlayerEvent.CONTENT_LOADING);
            Timber.d("CC:play: start forced loading a media from the scratch");
        } catch (final CastDisconnectionException | CastNoConnectionException e) {
            Timber.w("stop() error: [%s]", e.getMessage());
        }
    }

    @Override
    public PlayerController.PlayerControllerType getType() {
        return PlayerController.PlayerControllerType.CHROMECAST;
    }

    @Override
    public int getPositionMillis() {
        int elapsedTime = 0;
        try {
            // The position is read only while the receiver app is PLAYING_CONTENT. In any other
            // app state, and on connection errors, 0 is returned.
            if (mCastManager != null && mCastManager.getCastPlayer() != null
                    && mCastManager.getCastPlayer().getState().getResponseStatus().getAppState() == CastResponseStatus.CastAppState.PLAYING_CONTENT) {
                elapsedTime = mCastManager.getMediaPosition();
            }
        } catch (CastDisconnectionException | CastNoConnectionException e) {
            Timber.w("getPositionMillis: [%s]", e.getMessage());
        }
        return elapsedTime;
    }

    @Override
    public int getDurationMillis() {
        int elapsedTime = 0;
        try {
            // Same guard as getPositionMillis: 0 unless the receiver app state is PLAYING_CONTENT.
            if (mCastManager != null && mCastManager.getCastPlayer() != null
                    && mCastManager.getCastPlayer().getState().getResponseStatus().getAppState() == CastResponseStatus.CastAppState.PLAYING_CONTENT) {
                elapsedTime = mCastManager.getMediaDuration();
            }
        } catch (CastDisconnectionException | CastNoConnectionException e) {
            Timber.w("getDurationMillis: [%s]", e.getMessage());
        }
        return elapsedTime;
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

    @Override
    public void showShowcase(PlayerController.PlayerShowcaseType aShowcase) {
        //not need for Cast player
    }

    @Override
    public void onConfigurationChanged() {
        //this controller doesn't need to handle this call
    }

    @Override
    public void showSettings() {
        // Null-checked here, unlike the other delegating methods, which assume init has already
        // run.
        if (mCastGmfPlayer != null) {
            mCastGmfPlayer.showSettings();
        }
    }

    @Override
    public void onUiResume() {
        mCastManager.addVideoCastConsumer(mCastManagerListener);
        //emulate ChromeCast device state callbacks
        if (mCastManager.getCastPlayer() != null) {
            operatePlayerState(mCastManager.getCastPlayer().getState());
        }
    }

    @Override
    public void onUiPause() {
        // After removal, remote state changes are ignored until onUiResume registers the listener
        // again. The progress timer stops with it.
        mCastManager.removeVideoCastConsumer(mCastManagerListener);
        if (mCastGmfPlayer != null) {
            mCastGmfPlayer.stopProgressTimer();
        }
    }

    @Override
    public void stop() {
        // Only local state and observers change; no stop command is sent to the device.
        updateState(PlayerState.STATE_IDLE);
        notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING);
    }

    @Override
    public void togglePlayback() {
        try {
            // Media on the device is toggled only when it is loaded, a player exists and it is not
            // idle or holds a paused ad. Otherwise a forced reload is started.
            if (mVideoLoaded && mCastManager.getCastPlayer() != null
                    && (!mCastManager.getCastPlayer().getState().isRemotePlayerIdle()
                    || mCastManager.getCastPlayer().getState().isRemoteAdPaused())) {
                // A paused movie and a paused ad both resume with the same play call. An ad-paused
                // device also passes the outer check even when it reports idle.
                if (mCastManager.getCastPlayer().getState().isRemoteMoviePaused() || mCastManager.getCastPlayer().getState().isRemoteAdPaused()) {
                    mCastManager.play();

                    updateState(PlayerState.STATE_CONTENT_PLAYING);
                    notifyObservers(PlayerEvent.PLAYBACK_RESUME_REQUESTED);
                } else if (mCastManager.getCastPlayer().getState().isRemoteMoviePlaying()) {
                    mCastManager.pause();

                    updateState(PlayerState.STATE_CONTENT_PAUSED);
                    notifyObservers(PlayerEvent.PLAYBACK_PAUSE_REQUESTED);
                } else if (mCastManager.getCastPlayer().getState().isRemoteAdPlaying()) {
                    // A playing ad is paused, and the local state becomes STATE_AD_PAUSED.
                    mCastManager.pause();

                    updateState(PlayerState.STATE_AD_PAUSED);
                    notifyObservers(PlayerEvent.PLAYBACK_PAUSE_REQUESTED);
                }
            } else {
                // Fallback path: the forced flag together with autoplay and aNewItem false makes
                // load (and handleOther) replace whatever the device is playing, without
                // announcing a new item.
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
        } catch (final Exception e) {
            Timber.w("Failed to toggle playback due to other issues: " + e.getMessage());
            ChromeCastUtils.showToast(mPlayerFragment.getContext(), R.string.ccl_failed_perform_action);
        }
    }

    @Override
    public void seekTo(int aPositionMs) {
        try {
            if (mCastManager != null && mCastManager.getCastPlayer() != null) {
                // While playing, play(position) jumps and keeps playing; while paused, seek moves
                // without resuming. Other states ignore the request.
                if (mCastManager.getCastPlayer().getState().isRemoteMoviePlaying()) {
                    mCastManager.play(aPositionMs);
                } else if (mCastManager.getCastPlayer().getState().isRemoteMoviePaused()) {
                    mCastManager.seek(aPositionMs);
                }
            }
        } catch (final Exception e) {
            Timber.w("Failed to complete seek: " + e);
        }
    }

    /**
     * Initiate language change using index from list of available languages
     *
     * @param aLanguageSet - instance aLanguageSet from associated {@link PlayItem}
     */
    @Override
    public void switchLanguage(LanguageSet aLanguageSet, boolean isNeedReload) {
        // The GMF player selects the set and returns its index, which is then sent to the device.
        // A device failure is swallowed because the local selection has already changed. The
        // superclass then handles isNeedReload.
        int newLanguageIdx = mCastGmfPlayer.setSelectedLanguage(aLanguageSet);
        try {
            mCastManager.changeLanguage(newLanguageIdx);
        } catch (final Exception e1) {
            //IGNORED: already set actual language in GMF
        }
        super.switchLanguage(aLanguageSet, isNeedReload);
    }

    @Override
    public void onInternetLost(boolean isInternetAvailable) {
        // The remote pause is attempted whatever isInternetAvailable says. If it throws, observers
        // are not notified.
        try {
            mCastManager.pause();
            notifyObservers(PlayerEvent.PLAYBACK_PAUSE_REQUESTED);
        } catch (final Exception e) {
            //DO NOTHING
        }
    }

    @Override
    public void release() {
        Timber.d("release");
        // After the superclass releases, the GMF player's timer and resources are freed. cleanup
        // then detaches the listener and drops pending Handler work.
        super.release();
        if (mCastGmfPlayer != null) {
            mCastGmfPlayer.stopProgressTimer();
            mCastGmfPlayer.release();
        }
        cleanup();
    }

    /**
     * Analyze provided state and show/hide controls accordingly.
     *
     * @param aPlayerState - consists of response and player information
     */
    private void operatePlayerState(CastVideoPlayerState aPlayerState) {
        Timber.d("operatePlayerState: %s", aPlayerState);

        // Nothing is interpreted before a request exists, for example on onUiResume before any
        // autoplay load.
        if (mCastRequest != null && aPlayerState != null) {
            // Only an idle app combined with an error media state counts as failure. The error
            // text is shown when present, and local state is not changed.
            if (aPlayerState.getResponseStatus().getAppState() == CastResponseStatus.CastAppState.IDLE
                    && aPlayerState.getResponseStatus().getMediaState() == CastResponseStatus.CastMediaState.ERROR) {
                if (aPlayerState.getResponseError() != null) {
                    mCastGmfPlayer.showErrorMsg(aPlayerState.getResponseError().getDescription());
                    Timber.w("operatePlayerState: [%s]", aPlayerState.getResponseError().getDescription());
                }
            } else if (!mVideoLoaded) {
                // Until media is known to be loaded, remote state only deactivates the local
                // player and is not mirrored.
                mCastManager.setLocalPlayerActive(false);
            } else if (aPlayerState.getResponseStatus().getVideoAsset() != null) {
                //there is a case when player only wakes up and has no active media session on Chromecast device yet.
                switch (mPlayItem.getContentType()) {
                    // Every branch below ends in break, so the Episode case never falls through
                    // into default.
                    case Episode:
                        if (aPlayerState.getResponseStatus().getVideoAsset().getOriginId().equals(mCastRequest.getId())) {
                            // Follows a language change made on the device before the playback
                            // state is mirrored.
                            isSameLanguage(aPlayerState);
                            interpretState(aPlayerState);
                            break;
                        } else {
                            // The first 11 characters of an origin id serve as the series key, so
                            // both ids must be at least that long or substring throws. Two ids
                            // sharing those 11 characters count as the same series.
                            String remoteEpisodeOriginId = aPlayerState.getResponseStatus().getVideoAsset().getOriginId().substring(0, 11);
                            String localEpisodeOriginId = mCastRequest.getId().substring(0, 11);
                            if (remoteEpisodeOriginId.equals(localEpisodeOriginId)) {
                                //same serie and another episode is needed
                                try {
                                    // Same series, different episode: the manager is told the
                                    // target activity was invoked. Connection errors are skipped,
                                    // and no state changes.
                                    mCastManager.onTargetActivityInvoked(mPlayerFragment.getContext());
                                    break;
                                } catch (CastDisconnectionException | CastNoConnectionException e) {
                                    //so here we can skip this event.
                                    break;
                                }
                            } else {
                                showPersistentControl();
                                break;
                            }
                        }
                    default:
                        if (aPlayerState.getResponseStatus().getVideoAsset().getOriginId().equals(mCastRequest.getId())) {
                            isSameLanguage(aPlayerState);
                            interpretState(aPlayerState);
                            break;
                        } else {
                            showPersistentControl();
                            break;
                        }
                }
            } else {
                // The device may have woken without a media session yet, so its bare state is
                // still mirrored.
                interpretState(aPlayerState);
            }
        }
    }

    private void interpretState(CastVideoPlayerState aCastVideoPlayerState) {
        Timber.d("interpretState: " + aCastVideoPlayerState);
        boolean isActivePlayer = true;
        // Precedence is: any buffering, then movie playing, ad playing, movie paused and ad
        // paused. Anything else counts as finished.
        if (aCastVideoPlayerState.isRemoteMovieBuffering() || aCastVideoPlayerState.isRemoteAdBuffering()) {
            updateState(PlayerState.STATE_CONTENT_LOADING);

            notifyObservers(PlayerEvent.CONTENT_BUFFERING);
        } else if (aCastVideoPlayerState.isRemoteMoviePlaying()) {
            updateState(PlayerState.STATE_CONTENT_PLAYING);
        } else if (aCastVideoPlayerState.isRemoteAdPlaying()) {
            updateState(PlayerState.STATE_AD_PLAYING);

            Bundle eventExtra = new Bundle();
            // The ad roll type comes from the remote position: 0 gives PREROLL and any other
            // position gives POSTROLL. For example, an ad reported at position 0 is tracked as a
            // preroll.
            eventExtra.putString(VideoUtils.AdRollType.class.getSimpleName(),
                    aCastVideoPlayerState.getRemoteMediaPosition() == 0 ?
                            VideoUtils.AdRollType.PREROLL.trackingValue :
                            VideoUtils.AdRollType.POSTROLL.trackingValue);
            notifyObservers(PlayerEvent.AD_START_PLAYING, eventExtra);
        } else if (aCastVideoPlayerState.isRemoteMoviePaused()) {
            updateState(PlayerState.STATE_CONTENT_PAUSED);
        } else if (aCastVideoPlayerState.isRemoteAdPaused()) {
            updateState(PlayerState.STATE_AD_PAUSED);
        } else {
            updateState(PlayerState.STATE_IDLE);

            notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING);
            isActivePlayer = false;
        }
        // The local player stays active for every recognised state; only the idle fallback
        // deactivates it.
        mCastManager.setLocalPlayerActive(isActivePlayer);
    }

    /**
     * To force disable playing controls of embedded player and hide it.
     */
    private void showPersistentControl() {
        Timber.d("showPersistentControl");
        // With the flag cleared, later operatePlayerState calls deactivate the local player
        // instead of mirroring state. This lasts until a load succeeds or load reuses a matching
        // session.
        mVideoLoaded = false;
        updateState(PlayerState.STATE_IDLE);
        mCastManager.setLocalPlayerActive(false);
    }

    /**
     * @return - true  - language were same
     * - false - args differ
     */
    private boolean isSameLanguage() {
        // Defaults to true: with no manager, no player, no player info or a null index, the
        // session counts as same-language and is reused. A negative index gives false. An index
        // past the list end makes List.get throw.
        boolean isSameLanguage = true;
        if (mCastManager != null && mCastManager.getCastPlayer() != null
                && mCastManager.getCastPlayer().getState().getResponseStatus().getPlayerInfo() != null) {
            final Integer castCurrentLangIdx = mCastManager.getCastPlayer().getState().getResponseStatus().getPlayerInfo().getSelectedLangIdx();
            if (castCurrentLangIdx != null) {
                if (castCurrentLangIdx >= 0 && mPlayItem.getAvailableLanguageSets().get(castCurrentLangIdx).equals(mPlayItem.getCurrentLanguage())) {
                    isSameLanguage = true;
                } else {
                    isSameLanguage = false;
                }
            }
        }
        return isSameLanguage;
    }

    /**
     * The device is followed rather than corrected. When its selected set differs from the item's,
     * switchLanguage switches locally without reload, which also sends the index back to the
     * device.
     */
    private void isSameLanguage(CastVideoPlayerState aCastPlayerState) {
        if (aCastPlayerState.getResponseStatus().getPlayerInfo() != null) {
            final Integer castCurrentLangIdx = aCastPlayerState.getResponseStatus().getPlayerInfo().getSelectedLangIdx();
            if (castCurrentLangIdx != null
                    && castCurrentLangIdx >= 0
                    && !(mPlayItem.getAvailableLanguageSets().get(castCurrentLangIdx).equals(mPlayItem.getCurrentLanguage()))) {
                //the Cast device plays another language, so follow it locally
                final LanguageSet newLanguageSet = mPlayItem.getAvailableLanguageSets().get(castCurrentLangIdx);
                Timber.d("Language was changed: from [%s] at [%s]", mPlayItem.getCurrentLanguage(), newLanguageSet);
                switchLanguage(newLanguageSet, false);
            }
        }
    }

    /**
     * Callbacks reach this controller only while registered: from load or onUiResume until
     * onUiPause or cleanup.
     */
    private final VideoCastManagerListenerImpl mCastManagerListener = new VideoCastManagerListenerImpl() {
        @Override
        public void onPlayerState(final CastVideoPlayerState aCastPlayerState) {
            operatePlayerState(aCastPlayerState);
        }

        @Override
        public void onApplicationDisconnected(int aErrorCode) {
            // Observers see a pause and the local state becomes idle. mVideoLoaded is left
            // unchanged.
            notifyObservers(PlayerEvent.CONTENT_PAUSE_PLAYING);
            updateState(PlayerState.STATE_IDLE);
        }

        @Override
        public void onDeviceDisconnected() {
            notifyObservers(PlayerEvent.CONTENT_PAUSE_PLAYING);
            updateState(PlayerState.STATE_IDLE);
        }

        @Override
        public void onMediaLoadResult(Status aStatus) {
            // The result updates mVideoLoaded both ways. A failed load clears it without notifying
            // observers.
            mVideoLoaded = aStatus.isSuccess();
            if (aStatus.isSuccess()) {
                notifyObservers(PlayerEvent.CONTENT_START_PLAYING);
            }
        }
    }; //END of #mCastManagerListener

    private void cleanup() {
        if (mCastManager != null) {
            mCastManager.removeVideoCastConsumer(mCastManagerListener);
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message on this Handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    } //END of #cleanup
}// END of cls CastPlayerController
