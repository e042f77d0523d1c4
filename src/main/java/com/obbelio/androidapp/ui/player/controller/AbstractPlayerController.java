/*
 * Runs the playback flow shared by the player controllers: it takes a play item, asks the video
 * provider for its stream, decides from the item's VOD settings and the ad configuration whether
 * to play and with which ad setup, and reports state changes and events to the player fragment.
 * load starts the stream request, and its callback moves the state to loading, works out the VOD
 * flags and calls play. On a load error it first retries at adaptive bitrate, and only then shows
 * a message. The comments and reactions controllers come from injected lazies and are created on
 * first use; updateState pushes each new state to both. mPlayItem, mPlayerState and the single
 * in-flight stream subscription are the state that all methods share.
 */
package com.obbelio.androidapp.ui.player.controller;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;

import com.obbelio.android.data.api.model.CustomerInfo;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.VODSetting;
import com.obbelio.android.data.api.model.VODType;
import com.obbelio.android.data.api.model.Video;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController;
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController;
import com.obbelio.androidapp.ui.player.activity.PlayerContainer;
import com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity;
import com.obbelio.androidapp.ui.player.activity.fragment.PlayerFragment;
import com.obbelio.androidapp.ui.player.config.PlaybackAdConfiguration;
import com.obbelio.androidapp.ui.player.config.PlaybackConfiguration;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.event.PlayerEventData;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import dagger.Lazy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscription;

import timber.log.Timber;

/**
 * getType, getPositionMillis, getDurationMillis and stop are called here but left to concrete
 * subclasses, which decide the controller type and report the real playback position.
 */
public abstract class AbstractPlayerController implements PlayerController {

    protected final HistoryController mHistoryController;
    protected final SharedPreferences mPreferences;
    protected final PlayerFullscreenController mFullscreenController;
    protected final PlayerFragment mPlayerFragment;
    protected final CastVideoManager mCastManager;
    private final VideoProvider mVideoProvider;
    /**
     * Stays null until getCommentsController first resolves the lazy, so play and release
     * null-check it rather than forcing creation just to stop it.
     */
    protected CommentsController mCommentsController;
    private ReactionsController mReactionsController;
    /**
     * In this class only updateState writes it, which keeps the comments and reactions controllers
     * in step with every change.
     */
    protected PlayerState mPlayerState = PlayerState.STATE_IDLE;
    protected PlayItem mPlayItem;
    protected boolean mNewItem;
    /**
     * Holds the one pending stream request; load cancels any live one before starting another, so
     * callbacks from an older request cannot fire over a newer item.
     */
    private Subscription mGetStreamSubscription;
    private PlaybackConfiguration mPlaybackConfiguration;

    /**
     * These lazies are set by the generated injector's injectMembers, not by the constructor, so
     * the getters that read them must not run before injection.
     */
    @Inject
    protected Lazy<CommentsController> mCommentsControllerLazy;
    @Inject
    protected Lazy<ReactionsController> mReactionsControllerLazy;

    public AbstractPlayerController(PlayerFragment aPlayerFragment,
                                    VideoProvider aVideoProvider,
                                    CastVideoManager aCastManager,
                                    HistoryController aHistoryController,
                                    SharedPreferences aPreferences) {
        mHistoryController = aHistoryController;
        mPlayerFragment = aPlayerFragment;
        mVideoProvider = aVideoProvider;
        mCastManager = aCastManager;
        mPreferences = aPreferences;
        // getPlayerContainer reads mPlayerFragment, so the fragment must be assigned above before
        // this line runs.
        mFullscreenController = new PlayerFullscreenController(getPlayerContainer());
    }

    /**
     * The base version ignores its arguments and only stops the comments controller (if one
     * exists) and the reactions controller before new content starts.
     */
    public void play(String aStreamUrl, String aMediaType, int aResumingSeconds, PlaybackConfiguration aAdConfiguration) {
        if (mCommentsController != null) {
            mCommentsController.stop();
        }
        getReactionsController().stop();
    }

    @Override
    public void load(PlayItem aPlayItem, final boolean aAutoPlay, boolean aNewItem) {
        mPlayItem = aPlayItem;
        mNewItem = aNewItem;

        // Without autoplay no stream is fetched; the current state is simply re-sent to the
        // controllers.
        if (aAutoPlay) {
            // Cancelling here drops the callback of any earlier, still-running request for a
            // previous item or bitrate.
            if (mGetStreamSubscription != null && !mGetStreamSubscription.isUnsubscribed()) {
                mGetStreamSubscription.unsubscribe();
                mGetStreamSubscription = null;
            }
            mGetStreamSubscription = mVideoProvider.getStreamForPlayItem(aPlayItem, new VideoProvider.VideoProviderCallback() {
                @Override
                public void onVideoStartLoad() {
                    updateState(PlayerState.STATE_CONTENT_LOADING);
                    notifyObservers(PlayerEvent.CONTENT_START_LOADING_URL);
                }

                @Override
                public void onVideoLoaded(Video aVideo, PlaybackConfiguration aPlaybackConfiguration) {
                    notifyObservers(PlayerEvent.CONTENT_FINISH_LOADING_URL);

                    if (mPlaybackConfiguration == null || !mPlaybackConfiguration.equals(aPlaybackConfiguration))
                        mPlaybackConfiguration = aPlaybackConfiguration;

                    Map<VODType, Boolean> vodConfig = handleVODConfiguration(mPlayItem, aPlaybackConfiguration);
                    Timber.d("onVideoLoaded: VOD's config " + vodConfig);
                    // Playback is skipped only for subscription-only content. Example: settings
                    // [SVOD] with an ad config give SVOD=true and FVOD=AVOD=false, so the test is
                    // false and nothing plays; [SVOD, AVOD] or an empty list plays. Every key is
                    // prefilled, so get never returns null here.
                    if (!vodConfig.get(VODType.SVOD) || vodConfig.get(VODType.FVOD) || vodConfig.get(VODType.AVOD)) {
                        // For free-only content handleAdConfiguration returns null, so play
                        // receives no ad configuration.
                        play(aVideo.getUri(), aVideo.getMediaType().name(), getResumeSeconds(),
                                handleAdConfiguration(aPlaybackConfiguration, vodConfig));
                    }
                }

                @Override
                public void onVideoLoadError() {
                    Timber.d("onVideoLoadError");
                    // When a fixed bitrate fails, that bitrate is excluded, the item switches to
                    // adaptive and reloads; if adaptive then fails too, the else branch reports
                    // the error, so this retry cannot loop.
                    if (mPlayItem != null && mPlayItem.getVideoBitrate() != null && mPlayItem.getVideoBitrate() != VideoBitrate.Bitrate_Adaptive) {
                        mPlayItem.excludeBitrate(mPlayItem.getVideoBitrate());
                        mPlayItem.setVideoBitrate(VideoBitrate.Bitrate_Adaptive);
                        load(mPlayItem, true, false);
                    } else if (mPlayerFragment != null && mPlayerFragment.getActivity() != null) {
                        // The snackbar and the error state are posted to the UI thread; if the
                        // fragment has no activity, no error is reported at all.
                        mPlayerFragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Timber.d("Cannot load content");
                                if (mPlayerFragment.getView() != null) {
                                    Snackbar snackbar = Snackbar
                                            .make(mPlayerFragment.getView(), mPlayerFragment.getString(R.string.content_is_not_available), Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                }
                                loadingError();
                            }
                        });
                    }
                }
            });
        } else {
            // Re-applying the current state lets a newly created comments or reactions controller
            // pick it up.
            updateState(mPlayerState);
        }

        // This runs right away, before the stream callback, and whether or not autoplay is set.
        if (mNewItem && mPlayerFragment.getActivity() instanceof EpisodePlayerActivity) {
            ((EpisodePlayerActivity) mPlayerFragment.getActivity()).handleNewPlayItem(mPlayItem);
        }
    }

    /**
     * Sends the error event before going idle, so observers see it with the loading state still
     * current.
     */
    protected void loadingError() {
        notifyObservers(PlayerEvent.CONTENT_ERROR_LOADING_URL);
        updateState(PlayerState.STATE_IDLE);
    }

    @Override
    public CastVideoManager getCastManager() {
        return mCastManager;
    }

    @Override
    public PlayerState getPlayerState() {
        return mPlayerState;
    }

    @Override
    public PlayItem getPlayItem() {
        return mPlayItem;
    }

    /**
     * @param aPlayItem          - video
     * @param aPlaybackConfiguration - result of the call to API with information about Ad's configuration
     * @return Map with VOD's config
     */
    private Map<VODType, Boolean> handleVODConfiguration(PlayItem aPlayItem, PlaybackConfiguration aPlaybackConfiguration) {
        // Without an ad configuration the item's VOD settings are ignored and the content counts
        // as free.
        PlaybackAdConfiguration adConfiguration = aPlaybackConfiguration.getAdConfiguration();
        List<VODSetting> vodSettings = aPlayItem.getVODSettings();
        // All three keys are prefilled with false, so callers can unbox get results without a null
        // check.
        Map<VODType, Boolean> vodConfiguration = new HashMap<VODType, Boolean>() {{
            put(VODType.AVOD, false);
            put(VODType.SVOD, false);
            put(VODType.FVOD, false);
        }};
        // With no settings, an empty list or no ad config, only FVOD is true, which both allows
        // playback and makes handleAdConfiguration drop the ads.
        if (vodSettings == null || vodSettings.isEmpty() || adConfiguration == null) {
            vodConfiguration.put(VODType.FVOD, true);
        } else {
            for (VODSetting vodSetting : vodSettings) {
                // Each setting only turns its own flag on, so repeated types have no further
                // effect.
                switch (vodSetting.getType()) {
                    case AVOD:
                        vodConfiguration.put(VODType.AVOD, true);
                        break;
                    case SVOD:
                        vodConfiguration.put(VODType.SVOD, true);
                        break;
                    case FVOD:
                        vodConfiguration.put(VODType.FVOD, true);
                        break;
                }
            }
        }
        return vodConfiguration;
    }

    /**
     * @param aPlaybackConfiguration - playback configuration with ads
     * @param vodConfig          - config of vod
     * @return {@link PlaybackConfiguration} or null if the content is free only
     */
    private PlaybackConfiguration handleAdConfiguration(PlaybackConfiguration aPlaybackConfiguration, Map<VODType, Boolean> vodConfig) {
        // Only the FVOD-alone case drops the ad config; any mix with SVOD or AVOD keeps it.
        if (vodConfig.get(VODType.FVOD) && !vodConfig.get(VODType.SVOD) && !vodConfig.get(VODType.AVOD)) {
            aPlaybackConfiguration = null;
        }
        Timber.d("onVideoLoaded: Ad's config " + aPlaybackConfiguration);
        return aPlaybackConfiguration;
    }

    @Override
    public void onToggleSeekBar() {
        notifyObservers(PlayerEvent.PLAYBACK_TOGGLED_SEEK_BAR);
    }

    @Override
    public void switchBitrate(VideoBitrate aVideoBitrate) {
        // A reload happens only on a real change; picking the current bitrate does nothing.
        if (!mPlayItem.getVideoBitrate().equals(aVideoBitrate)) {
            mPlayItem.setVideoBitrate(aVideoBitrate);
            notifyObservers(PlayerEvent.PLAYBACK_SWITCH_VIDEO_QUALITY);
            load(mPlayItem, true, false);
        }
    }

    @Override
    public void switchLanguage(LanguageSet aLanguageSet, boolean isNeedReload) {
        // Observers are told before the item is updated, so at that moment the play item still
        // carries the old language; the reload is optional for the caller.
        if (!mPlayItem.getCurrentLanguage().equals(aLanguageSet)) {
            notifyObserversLangChange(aLanguageSet);
            mPlayItem.setCurrentLanguage(aLanguageSet);
            if (isNeedReload) {
                load(mPlayItem, true, false);
            }
        }
    }

    @Override
    public void switchBitrateAndLanguage(VideoBitrate aVideoBitrate, LanguageSet aLanguageSet) {
        // Unlike the single switches, this always reloads, even when neither value changed.
        if (!mPlayItem.getVideoBitrate().equals(aVideoBitrate)) {
            mPlayItem.setVideoBitrate(aVideoBitrate);
            notifyObservers(PlayerEvent.PLAYBACK_SWITCH_VIDEO_QUALITY);
        }
        if (!mPlayItem.getCurrentLanguage().equals(aLanguageSet)) {
            notifyObserversLangChange(aLanguageSet);
            mPlayItem.setCurrentLanguage(aLanguageSet);
        }
        load(mPlayItem, true, false);
    }

    @Override
    public void switchReactionsMode(String aReactionsMode) {
        // Only a string equal to the ccl_on resource enables reactions; any other value disables
        // them.
        getReactionsController().enableReactions(mPlayerFragment.getString(R.string.ccl_on).equals(aReactionsMode));
    }

    @Override
    public String getReactionsMode() {
        return getReactionsController().isReactionsEnabled() ? mPlayerFragment.getString(R.string.ccl_on) : mPlayerFragment.getString(R.string.ccl_off);
    }

    @Override
    public void switchCommentsMode(String aCommentsMode) {
        // The mode is stored in shared preferences under player_comments_mode, and getCommentsMode
        // falls back to the top resource string until it is set.
        mPreferences.edit().putString("player_comments_mode", aCommentsMode).apply();
    }

    @Override
    public String getCommentsMode() {
        return mPreferences.getString("player_comments_mode", mPlayerFragment.getString(R.string.top));
    }

    /**
     * Each call goes through getCommentsController, so the first state update creates the comments
     * controller.
     */
    protected void updateState(PlayerState aState) {
        mPlayerState = aState;

        getCommentsController().updatePlayerState(mPlayerState);

        // Reactions are told an ad is showing for both the ad-playing and ad-paused states.
        getReactionsController()
                .setAdShowing(mPlayerState == PlayerState.STATE_AD_PLAYING || mPlayerState == PlayerState.STATE_AD_PAUSED);

    }

    @Override
    public void replay() {
        load(mPlayItem, true, false);
    }


    @Override
    public boolean isFullScreen() {
        return mFullscreenController.isFullscreen();
    }

    @Override
    public void setFullScreen(boolean aFullScreen) {
        // The Chromecast type never goes fullscreen; the event sent reflects the actual resulting
        // state, not the requested one.
        if (getType() == PlayerControllerType.CHROMECAST) {
            mFullscreenController.setFullScreen(false);
        } else {
            mFullscreenController.setFullScreen(aFullScreen);
        }
        notifyObservers(isFullScreen() ? PlayerEvent.PLAYBACK_ENTER_FULLSCREEN : PlayerEvent.PLAYBACK_EXIT_FULLSCREEN);
    }

    @Override
    public void finish() {
        // Records position 0 against the item's origin id in the fragment.
        mPlayerFragment.setLastPosition(mPlayItem.getOriginId(), 0);
    }

    @Override
    public void release() {
        // The released event is sent before the stream request is cancelled, while mPlayItem is
        // still set, so observers still receive it.
        if (mCommentsController != null) {
            mCommentsController.stop();
        }
        getReactionsController().stop();
        notifyObservers(PlayerEvent.PLAYBACK_RELEASED);

        if (mGetStreamSubscription != null && !mGetStreamSubscription.isUnsubscribed()) {
            mGetStreamSubscription.unsubscribe();
            mGetStreamSubscription = null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    int getResumeSeconds() {
        int start = 0;
        Integer resumeSeconds = null;
        if (mPlayItem != null) {
            // An explicit initial position from the fragment wins and is consumed once, so a later
            // reload falls through to history.
            if (mPlayerFragment != null && mPlayerFragment.getInitialPosition() >= 0) {
                resumeSeconds = mPlayerFragment.getInitialPosition();
                mPlayerFragment.resetInitialPosition();
            } else if (mHistoryController.getAccountController().isUserAuthorized()) {
                CustomerInfo info = mPlayItem.getCustomerInfo();
                if (info == null || info.getHistory() == null) {
                    resumeSeconds = mHistoryController.getLocallyRecordedHistory(mPlayItem.getOriginId());
                } else if (info.getHistory().getPercentage() < 95) {
                    resumeSeconds = info.getHistory().getSeconds();
                }
            } else {
                // For guests, local history comes first, then the fragment's stored resume
                // position.
                if (mHistoryController.getLocallyRecordedHistory(mPlayItem.getOriginId()) != null) {
                    resumeSeconds = mHistoryController.getLocallyRecordedHistory(mPlayItem.getOriginId());
                } else if (mPlayerFragment != null) {
                    resumeSeconds = mPlayerFragment.getResumePosition(mPlayItem.getOriginId());
                }
            }
        }
        Timber.d("getResumeSeconds: %s", resumeSeconds);
        // Any case that found nothing, including a null play item, starts from 0.
        return resumeSeconds != null ? resumeSeconds : start;
    }

    public void notifyObservers(PlayerEvent aPlayerEventType) {
        notifyObservers(aPlayerEventType, null);
    }

    public void notifyObservers(PlayerEvent aPlayerEventType, Bundle aPlayerEventExtra) {
        // Events are dropped while there is no play item. Position and duration are sent in whole
        // seconds, so 90500 ms becomes 90.
        if (mPlayItem != null) {
            mPlayerFragment.onEvent(aPlayerEventType,
                    new PlayerEventData(mPlayItem,
                            ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(getPositionMillis())),
                            ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(getDurationMillis())),
                            aPlayerEventExtra),
                    mPlayerState);
            // Progress events are also recorded in history, with milliseconds cut to seconds by
            // integer division.
            if (aPlayerEventType == PlayerEvent.PLAYBACK_UPDATE_PROGRESS) {
                mHistoryController.trackPosition(mPlayItem.getId(),
                        mPlayItem.getOriginId(),
                        getPositionMillis() / 1000,
                        getDurationMillis() / 1000);
            }
        }
    }

    private void notifyObserversLangChange(LanguageSet aNewLanguageSet) {
        if (mPlayItem != null) {
            // Any throwable from the fragment's handler is logged and swallowed, so the language
            // switch still updates the item.
            try {
                mPlayerFragment.onUserLanguageChange(mPlayItem, aNewLanguageSet);
            } catch (Throwable aThrowable) {
                Timber.e(aThrowable, "Error notification about lang change");
            }
        }
    }


    public PlayerContainer getPlayerContainer() {
        // A PlayerContainer parent fragment is preferred over the activity; if neither is one,
        // null is returned and callers must check for it.
        return mPlayerFragment.getParentFragment() != null && mPlayerFragment.getParentFragment() instanceof PlayerContainer ? (PlayerContainer) mPlayerFragment.getParentFragment() : mPlayerFragment.getActivity() != null && mPlayerFragment.getActivity() instanceof PlayerContainer ? (PlayerContainer) mPlayerFragment.getActivity() : null;
    }

    @Override
    public void hidePlayerFragment() {
        // Playback stops and history is saved before the container is asked to hide the player.
        stop();
        mHistoryController.saveHistory();
        if (getPlayerContainer() != null) {
            getPlayerContainer().hidePlayerFragment();
        }
    }

    @Override
    public CommentsController getCommentsController() {
        // The lazy is resolved once and the instance is cached in the field.
        if (mCommentsController == null) {
            mCommentsController = mCommentsControllerLazy.get();
        }

        // The controller's player type is re-synced with getType on every access.
        if (getType() != mCommentsController.getPlayerType()) {
            mCommentsController.setPlayerType(getType());
        }

        return mCommentsController;
    }

    public void updateCommentsController(Integer positionSeconds, Integer durationSeconds) {
        // Nothing happens until a positive duration is known; the controller is started once with
        // that duration, then fed each position.
        if (durationSeconds > 0) {
            CommentsController cc = getCommentsController();

            if (!cc.isInitialized())
                cc.start(mPlayItem, durationSeconds);

            cc.onPosition(positionSeconds, durationSeconds);
        }
    }

    @Override
    public ReactionsController getReactionsController() {
        if (mReactionsController == null)
            mReactionsController = mReactionsControllerLazy.get();

        return mReactionsController;
    }

    void updateReactionsController(Integer positionSeconds) {
        ReactionsController rc = getReactionsController();
        // The reactions controller is started once for the item's origin id; later calls only
        // forward the position.
        if (!rc.isStarted()) {
            rc.start(mPlayItem.getOriginId());
        }
        rc.onPosition(positionSeconds);
    }

    @Override
    public boolean isUserAuthorized() {
        return mHistoryController.getAccountController().isUserAuthorized();
    }
}
