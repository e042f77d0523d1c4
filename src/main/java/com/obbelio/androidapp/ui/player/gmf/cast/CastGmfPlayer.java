/*
 * Shows the on-screen player while a video plays on a cast device, by stacking overlay layers
 * (thumbnail, playback controls, auto-play, message, buffering, settings) in a layer manager.
 * `init` must be called before any other method, because it creates every layer and the layer
 * manager. `updatePlayerState` and the public show methods pick which layers are visible, usually
 * by hiding all of them first. While content or an ad plays, a once-per-second timer reads
 * position and duration from the controller's cast manager. It pushes them to the playback layer
 * and the comments controller, and asks the controller to stop when playback stalls near the end.
 * Listener objects send clicks from the layers back to the `AbstractPlayerController` passed to
 * `init`.
 */
package com.obbelio.androidapp.ui.player.gmf.cast;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.androidapp.ccast.manager.exceptions.CastDisconnectionException;
import com.obbelio.androidapp.ccast.manager.exceptions.CastNoConnectionException;
import com.obbelio.androidapp.ccast.utils.ChromeCastUtils;
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver;
import com.obbelio.androidapp.ui.player.activity.PlayerContainer;
import com.obbelio.androidapp.ui.player.controller.AbstractPlayerController;
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.entities.PlaybackQueue;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayer;
import com.obbelio.androidapp.ui.player.gmf.cast.layer.PlaybackLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.AutoPlayLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.BufferingLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.MessageLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.SettingsLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.ThumbnailLayer;
import com.obbelio.androidapp.ui.player.state.PlayerState;

import dagger.Lazy;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CastGmfPlayer extends GmfPlayer {
    /**
     * Filled in by `CastGmfPlayer$$InjectAdapter`; it is resolved only in `init`, so it is null
     * until injection has run.
     */
    @Inject Lazy<GmfLayerManagerProxy> mLayerMgrProxy;

    /**
     * Source of the play item, player state, duration and cast manager for every UI decision; null
     * until `init` runs.
     */
    private AbstractPlayerController mPlayerController;

    private ThumbnailLayer mThumbLayer;
    private PlaybackLayer mPlaybackLayer;
    private MessageLayer mMessageLayer;
    private BufferingLayer mBufferingLayer;
    private SettingsLayer mSettingsLayer;
    private AutoPlayLayer mAutoPlayLayer;

    /**
     * Holds the active progress poll, or null when none is running; `startProgressTimer` and
     * `stopProgressTimer` keep it to at most one subscription.
     */
    private Subscription mTimerSubscription;

    public CastGmfPlayer() {
        super(false);
    }

    /**
     * Must run exactly once, after injection and before any state or click handling; every layer
     * field is dereferenced without a null check elsewhere, apart from `setSelectedLanguage`.
     */
    public void init(AbstractPlayerController aPlayerController, FrameLayout aContainer) {
        mPlayerController = aPlayerController;

        mThumbLayer = new ThumbnailLayer();
        mThumbLayer.setListener(mThumbLayerListener);
        // Each listener is attached before its layer is added, and the `mLayers` list order is
        // what `prepareLayerManager` receives.
        mLayers.add(mThumbLayer);
        mPlaybackLayer = new PlaybackLayer();
        mPlaybackLayer.setListener(mPlaybackLayerListener);
        mLayers.add(mPlaybackLayer);
        mAutoPlayLayer = new AutoPlayLayer();
        mAutoPlayLayer.setListener(mAutoPlayLayerListener);
        mLayers.add(mAutoPlayLayer);
        mMessageLayer = new MessageLayer();
        mLayers.add(mMessageLayer);
        mBufferingLayer = new BufferingLayer();
        mLayers.add(mBufferingLayer);
        mSettingsLayer = new SettingsLayer();
        mSettingsLayer.setListener(mSettingsLayerListener);
        mLayers.add(mSettingsLayer);

        // The layer manager is given a `Video` with an empty URI and HLS type; nothing in this
        // class loads or plays it.
        mLayerMgr = mLayerMgrProxy.get()
                .setUiContainer(aContainer)
                .setVideo(new Video("", Video.VideoType.HLS))
                .prepareLayerManager(mLayers);

    }

    //region UI


    private void hide() {
        // Hides all six layers; callers use it as a reset before showing only the layers a given
        // state needs.
        Timber.d("hide");
        mThumbLayer.hide();
        mPlaybackLayer.hide();
        mSettingsLayer.hide();
        mAutoPlayLayer.hide();
        mBufferingLayer.hide();
        mMessageLayer.hide();
    }

    //endregion

    //region PlayerView

    public void updatePlayerState(PlayerState aState) {
        Timber.d("updatePlayerState: %s", aState);
        // Any state not listed here leaves the layers and the timer as they are.
        switch (aState) {
            case STATE_CONTENT_LOADING:
            case STATE_CONTENT_BUFFERING:
                // The poll is stopped so that it does not keep redrawing progress while the
                // buffering layer is up.
                stopProgressTimer();

                hide();
                showBackground(View.INVISIBLE);
                mBufferingLayer.show();
                break;

            case STATE_CONTENT_PAUSED:
                stopProgressTimer();

                hide();
                showBackground(View.INVISIBLE);
                showPlayback();

                // The timer is stopped while paused, so progress is read once here instead; a
                // missing or dropped cast connection leaves the bar unchanged, and a zero duration
                // (neither movie nor ad playing) skips the update.
                try {
                    int[] progress = getProgress();
                    if (progress[1] > 0) {
                        mPlaybackLayer.updateProgress(progress[0], progress[1]);
                    }
                } catch (CastNoConnectionException | CastDisconnectionException ignorable) {

                }
                break;

            case STATE_CONTENT_PLAYING:
                hide();
                showBackground(View.INVISIBLE);
                showPlayback();
                // The layers are shown before polling starts, so the first tick finds
                // `mPlaybackLayer` ready.
                startProgressTimer();
                break;

            case STATE_AD_PAUSED:
                stopProgressTimer();
                hide();

                showBackground(View.INVISIBLE);
                showPlayback();
                break;

            case STATE_AD_PLAYING:
                hide();
                showBackground(View.INVISIBLE);
                showPlayback();
                startProgressTimer();
                break;

            case STATE_IDLE:
                stopProgressTimer();

                hide();
                // Idle is the only state that shows the thumbnail's play button, which leads to
                // `mThumbLayerListener.onPlayClick`.
                showBackground(View.VISIBLE);
                showActionBar();
                break;
        }
    }

    public void showBufferingLayer() {
        hide();
        showBackground(View.INVISIBLE);
        mBufferingLayer.show();
    }

    private void showBackground(int aPlayBtnVisibility) {
        // Requires the controller to have a non-null play item.
        mThumbLayer.checkBitmap(mPlayerController.getPlayItem().getOriginId());
        mThumbLayer.updatePlayButtonVisibility(aPlayBtnVisibility);
        mThumbLayer.show();
    }

    private void showPlayback() {
        mPlaybackLayer.show();
        mPlaybackLayer.setInitialState(
                mPlayerController.getPlayerState(),
                mPlayerController.getPlayItem(),
                mPlayerController.getDurationMillis()
        );
    }

    public int setSelectedLanguage(LanguageSet selectedLanguage) {
        // Returns 0 when `init` has not created the settings layer yet; otherwise it returns the
        // layer's result.
        return (mSettingsLayer != null ? mSettingsLayer.setSelectedLanguage(selectedLanguage) : 0);
    }

    public void showAutoPlayNextEpisode(PlayItem aNextPlayItem, int aProgress) {
        Timber.d("showAutoPlayNextEpisode");
        // Layers are rebuilt only on the first call; later calls while the layer is visible only
        // update the countdown progress and next item.
        if (!mAutoPlayLayer.isVisible()) {
            hide();
            showBackground(View.INVISIBLE);
            mAutoPlayLayer.show();
        }
        mAutoPlayLayer.updateProgress(aNextPlayItem, aProgress);
    }

    public void hideAutoPlayNextEpisode() {
        Timber.d("hideAutoPlayNextEpisode");
        // Does nothing unless the auto-play layer is showing, so repeated calls do not reset the
        // other layers.
        if (mAutoPlayLayer.isVisible()) {
            hide();
            showBackground(View.INVISIBLE);
            showPlayback();
        }
    }

    @Override
    public void showErrorMsg(CharSequence aErrorMsg) {
        hide();
        showBackground(View.INVISIBLE);
        mMessageLayer.showErrorMsg(aErrorMsg);
    }

    @Override
    public void hideErrorMsg() {
        // Only the message layer is hidden; the thumbnail and any other layers shown with the
        // error stay visible.
        mMessageLayer.hide();
    }

    public void showSettings() {
        hide();

        PlayItem playItem = mPlayerController.getPlayItem();
        mThumbLayer.updatePlayButtonVisibility(View.INVISIBLE);
        // Uses `setBackground` rather than `checkBitmap`, unlike `showBackground`.
        mThumbLayer.setBackground(playItem.getOriginId());
        mThumbLayer.show();

        mSettingsLayer.setLanguageList(
                playItem.getAvailableLanguageSets(),
                playItem.getCurrentLanguage()
        );
        mSettingsLayer.show();
    }

    //endregion

    //region ChromeCast

    private void startProgressTimer() {
        // Cancelling first keeps at most one poll alive, even when play-state updates and seeks
        // call this again.
        stopProgressTimer();

        // Polls the cast device once per second to refresh the progress UI
        mTimerSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxStubObserver<Long>() {
                    // Per-subscription state: `mFinishRequested` silences further ticks once a
                    // stop has been sent, and `prevProgress` (starting at 0) suppresses repeated
                    // updates for an unchanged position.
                    boolean mFinishRequested;
                    int prevProgress;

                    @Override
                    public void onNext(Long aLong) {
                        // The null checks guard against ticks that arrive before the layer manager
                        // and playback layer exist.
                        if (mLayerMgr != null && mPlaybackLayer != null && !mFinishRequested) {
                            Timber.d("onNextPosition");
                            updateProgress();
                        }
                    }

                    private void updateProgress() {
                        try {
                            int[] progressInfo = getProgress();

                            // The UI is updated only when the position moved and the duration is
                            // known; for example, {5000, 60000} after a previous position of 4000
                            // updates everything, while a repeat of 5000 falls through to the
                            // finish check.
                            if (progressInfo != null &&
                                    progressInfo[0] != prevProgress &&
                                    progressInfo[1] > 0) {
                                prevProgress = progressInfo[0];
                                int positionMillis = progressInfo[0];
                                int durationMillis = progressInfo[1];
                                mPlaybackLayer.updateProgress(positionMillis, durationMillis);

                                // Comments use whole seconds, truncated: 61500 ms becomes 61.
                                mPlayerController.updateCommentsController(
                                        ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(positionMillis)),
                                        ChromeCastUtils.safeLongToInt(TimeUnit.MILLISECONDS.toSeconds(durationMillis))
                                );

                                // The progress event is sent only for the movie, not while an ad
                                // is playing.
                                if (mPlayerController.getCastManager().getCastPlayer() != null &&
                                        mPlayerController.getCastManager()
                                                .getCastPlayer()
                                                .getState()
                                                .isRemoteMoviePlaying()) {
                                    mPlayerController.notifyObservers(PlayerEvent.PLAYBACK_UPDATE_PROGRESS);
                                }

                            } else if (isReadyFinish(progressInfo)) {
                                mPlayerController.stop();
                                mFinishRequested = true;
                            }
                        } catch (CastNoConnectionException | CastDisconnectionException aE) {
                            Timber.d("Error: [%s]", aE);
                        }
                    }

                    private boolean isReadyFinish(int[] aProgressInfo) {
                        // The remaining time is in the same milliseconds as the inputs: for
                        // {59950, 60000}, 60000 − 59950 = 50 < 120 gives true, while for {59000,
                        // 60000} the 1000 left gives false; a zero duration always gives false.
                        return aProgressInfo[1] > 0 && (aProgressInfo[1] - aProgressInfo[0]) < 120;
                    }
        });
    }

    /**
     * Returns {position, duration}, reading media values while the movie plays and ad values while
     * an ad plays, and {0, 0} when neither is playing; it throws `CastNoConnectionException` when
     * the cast manager has no cast player.
     */
    private int[] getProgress() throws CastNoConnectionException, CastDisconnectionException {
        if (mPlayerController.getCastManager().getCastPlayer() == null) {
            throw new CastNoConnectionException();
        }

        int progress = 0;
        int duration = 0;

        if (mPlayerController.getCastManager().getCastPlayer().getState().isRemoteMoviePlaying()) {
            progress = mPlayerController.getCastManager().getMediaPosition();
            duration = mPlayerController.getCastManager().getMediaDuration();
        } else if (mPlayerController.getCastManager().getCastPlayer().getState().isRemoteAdPlaying()) {
            progress = mPlayerController.getCastManager().getAdPosition();
            duration = mPlayerController.getCastManager().getAdDuration();
        }

        return new int[]{progress, duration};
    }

    public void stopProgressTimer() {
        // Safe to call repeatedly; a subscription that has already ended is left in the field
        // rather than cleared.
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
            mTimerSubscription = null;
        }
    }

    private void showActionBar() {
        // The container may be null, in which case the action bar is left alone.
        PlayerContainer playerContainer = mPlayerController.getPlayerContainer();
        if (playerContainer != null) {
            playerContainer.showActionBar();
        }
    }

    private void hideActionBar() {
        PlayerContainer playerContainer = mPlayerController.getPlayerContainer();
        if (playerContainer != null) {
            playerContainer.hideActionBar();
        }
    }

    //endregion

    //region Layer listeners

    private final PlaybackLayer.PlaybackCastLayerListener mPlaybackLayerListener = new PlaybackLayer.PlaybackCastLayerListener() {

        @Override
        public void onPlayClick() {
            mPlayerController.togglePlayback();
        }

        @Override
        public void onPrevEpisodeClick() {
            // The event is sent before any load, whether or not a previous item exists.
            mPlayerController.notifyObservers(PlayerEvent.PLAYBACK_PREV_EPISODE);

            PlayItem playItem = mPlayerController.getPlayItem();
            // Only queue items can step back; for any other item, or a queue with no previous
            // item, only the UI below is reset to buffering.
            if (playItem.getType() == PlayItem.PlayItemType.QUEUE) {
                PlaybackQueue playbackQueue = (PlaybackQueue) playItem;
                if (playbackQueue.hasPrevPlayItem()) {
                    mPlayerController.load(playbackQueue.prevPlayItem(), true, true);
                }
            }

            hide();
            // The play item is read again after the `load` call rather than reusing `playItem`.
            mThumbLayer.setNewBackground(mPlayerController.getPlayItem().getOriginId());
            showBackground(View.INVISIBLE);
            mBufferingLayer.show();
        }

        @Override
        public void onNextEpisodeClick() {
            mPlayerController.notifyObservers(PlayerEvent.PLAYBACK_NEXT_EPISODE);

            PlayItem playItem = mPlayerController.getPlayItem();
            if (playItem.getType() == PlayItem.PlayItemType.QUEUE) {
                PlaybackQueue playbackQueue = (PlaybackQueue) playItem;
                if (playbackQueue.hasNextPlayItem()) {
                    mPlayerController.load(playbackQueue.nextPlayItem(), true, true);
                }
            }

            hide();
            mThumbLayer.setNewBackground(mPlayerController.getPlayItem().getOriginId());
            showBackground(View.INVISIBLE);
            mBufferingLayer.show();
        }

        @Override
        public void onUserChangedPosition(int aPositionMillis) {
            // After the seek, polling resumes only if the movie is playing; during an ad or
            // without a cast player, it stays stopped from `onUserTrackingPosition`.
            mPlayerController.seekTo(aPositionMillis);

            if (mPlayerController.getCastManager().getCastPlayer() != null &&
                    mPlayerController.getCastManager().getCastPlayer().getState().isRemoteMoviePlaying()) {
                startProgressTimer();
            }
        }

        @Override
        public void onUserTrackingPosition() {
            // The poll is paused while the user drags the seek bar, so ticks do not move the
            // position under their finger.
            stopProgressTimer();
            mPlayerController.onToggleSeekBar();
        }

        @Override
        public void onControlsShown() {
            showActionBar();
        }

        @Override
        public void onControlsHidden() {
            hideActionBar();
        }
    };

    private final SettingsLayer.SettingsLayerListener mSettingsLayerListener = new SettingsLayer.SettingsLayerListener() {

        @Override
        public void onCloseClick(VideoBitrate aVideoBitrate, LanguageSet aLanguageSet, String aReactionsMode, String aCommentsMode) {
            // Playback controls are restored first, and then only the changed settings are
            // applied: a null language set and empty reaction or comment modes are skipped.
            hide();
            showBackground(View.INVISIBLE);
            showPlayback();

            if (aLanguageSet != null) {
                mPlayerController.switchLanguage(aLanguageSet, false);
            }

            if (!TextUtils.isEmpty(aReactionsMode)) {
                mPlayerController.switchReactionsMode(aReactionsMode);
            }

            if (!TextUtils.isEmpty(aCommentsMode)) {
                mPlayerController.switchCommentsMode(aCommentsMode);
            }
        }

        @Override
        public void onShow() {
            hideActionBar();
        }
    };

    private final AutoPlayLayer.AutoPlayLayerListener mAutoPlayLayerListener = new AutoPlayLayer.AutoPlayLayerListener() {

        @Override
        public void autoPlayEpisodePlayClick() {
            mAutoPlayLayer.hide();
            // Reloads whatever play item the controller currently holds.
            mPlayerController.load(mPlayerController.getPlayItem(), true, true);
        }

        @Override
        public void autoPlayEpisodeCancelClick() {
            mPlayerController.notifyObservers(PlayerEvent.PLAYBACK_CANCEL_AUTO_PLAY);
        }

        @Override
        public void onShow() {
            hideActionBar();
        }

        @Override
        public PlayerFullscreenController getFullscreenController() {
            // No fullscreen controller is provided to this layer in cast mode.
            return null;
        }
    };

    private final ThumbnailLayer.ThumbnailLayerListener mThumbLayerListener = new ThumbnailLayer.ThumbnailLayerListener() {

        @Override
        public void onPlayClick() {
            // Starts playback with null and zero arguments, leaving their meaning to the
            // controller's `play`.
            mPlayerController.play(null, null, 0, null);
        }

        @Override
        public PlayerFullscreenController getFullscreenController() {
            return null;
        }
    };

    //endregion
}
