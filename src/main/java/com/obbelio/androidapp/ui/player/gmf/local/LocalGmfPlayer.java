/*
 * Runs the local video under its stack of overlay layers and passes their callbacks to the
 * LocalPlayerController. init must run first: it builds the layers in stacking order, creates the
 * LayerManager through the lazily supplied proxy and sets up a progress source, which sends ticks,
 * events and states back to the controller. The controller then calls updatePlayerState, which
 * hides the common layers and shows the ones the new state needs. Most public methods do nothing
 * until a LayerManager exists. Each layer calls back through a listener field that mostly forwards
 * to the controller, and release takes the stack down so init can run again.
 */
package com.obbelio.androidapp.ui.player.gmf.local;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.VideoSurfaceLayer;
import com.obbelio.android.common.utils.EventBus;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.PlayerStateChangedEvent;
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController;
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController;
import com.obbelio.androidapp.ui.player.activity.PlayerContainer;
import com.obbelio.androidapp.ui.player.controller.LocalPlayerController;
import com.obbelio.androidapp.ui.player.controller.PlayerController;
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.entities.PlaybackQueue;
import com.obbelio.androidapp.ui.player.event.PlayerEvent;
import com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayer;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerListener;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerProgress;
import com.obbelio.androidapp.ui.player.gmf.local.layer.AutoPlayLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.BlurLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.BufferingLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.CommentsAddLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.CommentsShowLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.CommentsTipLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.MessageLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.PlaybackLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.ReactionsLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.SettingsLayer;
import com.obbelio.androidapp.ui.player.gmf.local.layer.ThumbnailLayer;
import com.obbelio.androidapp.ui.player.state.PlayerState;
import com.obbelio.androidapp.ui.player.utils.ScreenshotUtil;

import dagger.Lazy;

import javax.inject.Inject;

import kotlin.Unit;

import rx.Subscriber;

import timber.log.Timber;

/**
 * The content player on this device: the video surface with the layers of gmf/local/layer stacked
 * over it, driven by the LocalPlayerController. Layers from bottom to top: video, thumbnail,
 * comments list, playback controls, reactions, auto-play, message, buffering, settings, blurred
 * still and comment input, comments tips.
 */
public class LocalGmfPlayer extends GmfPlayer {
    /**
     * With Lazy, the proxy and the activity it needs are fetched only when init first builds a
     * LayerManager. Each get on the same Lazy returns the same proxy.
     */
    @Inject Lazy<GmfLayerManagerProxy> mLayerMgrProxy;
    /**
     * Holds the shown flags for player tooltips and for the fullscreen comments tips.
     */
    @Inject SharedPreferences mPreferences;

    /**
     * Null until init builds the layers; LocalPlayerController checks it before resuming playback.
     */
    public CommentsAddLayer mCommentsAddLayer;
    /**
     * False until the controls have been shown once for the current playback; LocalPlayerController
     * clears it when playback starts, so the controls introduce themselves again.
     */
    public boolean isIntroducedPlaybackLayer;

    /**
     * Set by init and not cleared by release; the listeners and most state methods read it without
     * a null check, so they rely on init having run.
     */
    private LocalPlayerController mPlayerController;

    /**
     * Each init replaces these with new layers; release empties mLayers but leaves these
     * references set.
     */
    private ThumbnailLayer mThumbLayer;
    private CommentsShowLayer mCommentsShowLayer;
    private PlaybackLayer mPlaybackLayer;
    private ReactionsLayer mReactionsLayer;
    private AutoPlayLayer mAutoPlayLayer;
    private MessageLayer mMessageLayer;
    private BufferingLayer mBufferingLayer;
    private SettingsLayer mSettingsLayer;
    private BlurLayer mBlurLayer;
    private CommentsTipLayer mCommentsTipLayer;

    /**
     * Polls the LayerManager and reports position, events and state through mProgressListener. It
     * is started only in the playing state and stopped in every other state.
     */
    private GmfPlayerProgress mProgress;
    /**
     * Main-thread handler for the delayed tooltip hide. Its queue is cleared on release and before
     * an error is shown, so a pending hide cannot remove an error from the shared message layer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True only while the comment input is open after opening it paused content that was playing;
     * onBack resumes playback only in that case.
     */
    private boolean mPausedForComment;

    public LocalGmfPlayer() {
        // mAutoPlay is false for this player, and init passes it on to the VideoSurfaceLayer.
        super(false);
    }

    /**
     * Builds the layers and the LayerManager for the video; a player built before is released first.
     * The start position is applied once the video is prepared.
     */
    public void init(LocalPlayerController aPlayerController, FrameLayout aContainer, Video aVideo, int aStartPositionMillis) {
        // A second init on a live player first releases the old layers and LayerManager, so the
        // old stack is removed from the container before the new one is added.
        if (mLayerMgr != null) {
            release();
        }
        mPlayerController = aPlayerController;

        // The order of mLayers is the stacking order handed to the LayerManager, so moving an add
        // call changes which layer covers which.
        mVideoSurfaceLayer = new VideoSurfaceLayer(mAutoPlay);
        mLayers.add(mVideoSurfaceLayer);
        mThumbLayer = new ThumbnailLayer();
        mThumbLayer.setListener(mThumbLayerListener);
        mLayers.add(mThumbLayer);
        mCommentsShowLayer = new CommentsShowLayer();
        mCommentsShowLayer.setLayerListener(mCommentsShowLayerListener);
        mLayers.add(mCommentsShowLayer);
        // The listener must be set before the views are created: the playback layer registers its
        // comments summaries with the listener's comments controller then.
        mPlaybackLayer = new PlaybackLayer();
        mPlaybackLayer.setListener(mPlaybackLayerListener);
        mLayers.add(mPlaybackLayer);
        mReactionsLayer = new ReactionsLayer();
        mReactionsLayer.setLayerListener(mReactionsLayerListener);
        mLayers.add(mReactionsLayer);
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
        mBlurLayer = new BlurLayer();
        mBlurLayer.setLayerListener(mBlurLayerListener);
        mLayers.add(mBlurLayer);
        mCommentsAddLayer = new CommentsAddLayer();
        mCommentsAddLayer.setLayerListener(mCommentsAddLayerListener);
        mLayers.add(mCommentsAddLayer);
        mCommentsTipLayer = new CommentsTipLayer();
        mCommentsTipLayer.setLayerListener(mCommentsTipLayerListener);
        mLayers.add(mCommentsTipLayer);

        // Calling get on the Lazy creates the proxy on first use. The proxy then builds the
        // LayerManager over the container from the layers in mLayers order.
        mLayerMgr = mLayerMgrProxy.get()
                .setUiContainer(aContainer)
                .setVideo(aVideo)
                .prepareLayerManager(mLayers);

        // The progress source needs the manager built just above. It is not started here, only
        // when the playing state arrives.
        mProgress = new GmfPlayerProgress(mLayerMgr, mProgressListener);

        // Only a positive start position seeks; 0 leaves playback at the beginning.
        if (aStartPositionMillis > 0) {
            seekTo(aStartPositionMillis);
        }

        // Comment settings are offered only in fullscreen, to match showCommentsLayer, which shows
        // comments only then.
        mSettingsLayer.enableCommentsSettings(isFullscreen());
    }

    //region UI

    private void hideLayers() {
        // Every state change starts from here, so each one shows only the layers it turns back on.
        mThumbLayer.hide();
        mPlaybackLayer.hide();
        mSettingsLayer.hide();
        mAutoPlayLayer.hide();
        mBufferingLayer.hide();
        // The comments list, reactions, blur, comment input and tips are left as they are; callers
        // that need them gone, such as the ad states and hide(), hide them separately.
        mMessageLayer.hide();
    }

    public void updatePlayerState(PlayerState aState) {
        Timber.d("updatePlayerState: %s", aState);
        // Posted before the null check, so bus subscribers hear about every state change even
        // before init or after release.
        EventBus.post(new PlayerStateChangedEvent(aState));
        if (mLayerMgr == null) {
            return;
        }
        // Example: pausing stops the timer, hides the common layers and shows the controls.
        // Resuming hides them again and, because isIntroducedPlaybackLayer is already true, leaves
        // the controls hidden until the user brings them up.
        switch (aState) {
            case STATE_CONTENT_LOADING:
            case STATE_CONTENT_BUFFERING:
                stopProgressTimer();
                hideLayers();
                // Of the common layers, only the buffering layer is visible while content loads or
                // buffers.
                mBufferingLayer.show();
                break;

            case STATE_CONTENT_PLAYING:
                hideLayers();
                // The controls show themselves once when playback starts, then fade out.
                if (!isIntroducedPlaybackLayer) {
                    mPlaybackLayer.show();
                    isIntroducedPlaybackLayer = true;
                }
                // Refreshes the reactions and the comment summaries for the item now playing.
                mReactionsLayer.updateViews();
                mPlaybackLayer.updateComments();
                // Playing is the only state that starts the progress timer.
                startProgressTimer();
                break;

            case STATE_CONTENT_PAUSED:
                stopProgressTimer();
                hideLayers();
                mPlaybackLayer.show();
                break;

            case STATE_AD_PLAYING:
            case STATE_AD_PAUSED:
                stopProgressTimer();
                hideLayers();
                // Ads also hide the comments list, which hideLayers leaves alone.
                mCommentsShowLayer.hide();
                break;

            case STATE_IDLE:
                stopProgressTimer();
                hideLayers();
                // Idle shows the current item's thumbnail with its play button and brings back the
                // action bar.
                showBackground();
                showActionBar();
                break;
        }
    }

    private void showBackground() {
        PlayItem playItem = mPlayerController.getPlayItem();
        if (playItem != null) {
            // checkBitmap runs only when there is an item; the thumbnail layer is shown either
            // way.
            mThumbLayer.checkBitmap(playItem.getOriginId());
        }
        mThumbLayer.updatePlayButtonVisibility(android.view.View.VISIBLE);
        mThumbLayer.show();
    }

    /**
     * Shows the layers of the current state again, after hide().
     */
    public void show() {
        if (mLayerMgr != null) {
            // Runs the state switch again with the controller's current state, which brings back
            // exactly that state's layers.
            updatePlayerState(mPlayerController.getPlayerState());
        }
    }

    /**
     * Hides every layer over the video, as while an ad plays over it.
     */
    public void hide() {
        if (mLayerMgr != null) {
            hideLayers();
            mCommentsShowLayer.hide();
            mCommentsTipLayer.hide();
        }
    }

    public boolean isPaused() {
        // False before init, because mPlayerController is still null; a paused ad also counts as
        // not paused.
        return mPlayerController != null && mPlayerController.getPlayerState() == PlayerState.STATE_CONTENT_PAUSED;
    }

    public void seekTo(int aPositionMillis) {
        if (mLayerMgr != null) {
            mLayerMgr.getControl().seekTo(aPositionMillis);
        }
    }

    @Override
    public void release() {
        stopProgressTimer();
        // Drops any pending tooltip hide, so it cannot run after the stack is gone.
        mHandler.removeCallbacksAndMessages(null);
        // A comment input that is still open is closed before its layer is released.
        if (mCommentsAddLayer != null && mCommentsAddLayer.isVisible()) {
            mCommentsAddLayer.hide();
        }
        mPausedForComment = false;
        // The reactions UI client is unregistered only after init has made the reactions layer and
        // set a controller.
        if (mReactionsLayer != null && mPlayerController != null) {
            mPlayerController.getReactionsController().unregisterUiClient();
        }
        // The base release then frees the LayerManager, empties mLayers and drops the surface
        // layer.
        super.release();
    }

    public int setSelectedLanguage(LanguageSet aSelectedLanguage) {
        // Returns 0 before the first init; otherwise returns whatever the settings layer gives for
        // the language.
        return mSettingsLayer != null ? mSettingsLayer.setSelectedLanguage(aSelectedLanguage) : 0;
    }

    public void switchBitrate(boolean isHd) {
        if (mSettingsLayer != null) {
            mSettingsLayer.switchVideoQualityIcon(isHd);
        }
    }

    public void onScreenRotated() {
        if (mLayerMgr != null) {
            // Only these three layers are redrawn for a new orientation; onConfigurationChanged
            // also calls this.
            mPlaybackLayer.updateViews();
            mThumbLayer.updateViews();
            mAutoPlayLayer.updateViews();
        }
    }

    public void onFullScreen(boolean aFullScreen) {
        if (mLayerMgr != null) {
            // Leaving fullscreen also takes the comments list and tips off the video, since both
            // belong to fullscreen.
            mSettingsLayer.enableCommentsSettings(aFullScreen);
            if (!aFullScreen) {
                mCommentsShowLayer.hide();
                mCommentsTipLayer.hide();
            }
            mPlaybackLayer.updateComments();
            mReactionsLayer.updateViews();
        }
    }

    public void onConfigurationChanged() {
        if (mLayerMgr != null) {
            mBlurLayer.onConfigurationChanged();
            if (mCommentsAddLayer.isVisible()) {
                // The input is shown again once the new layout settled; the still then follows it.
                mCommentsAddLayer.onConfigurationChanged(() -> {
                    mBlurLayer.updateVideoScreenshot();
                    return Unit.INSTANCE;
                });
            }
            mCommentsTipLayer.setImages();
            mReactionsLayer.updateViews();
            onScreenRotated();
            // An open comments list is shown again, so its placement and its width, a third of the
            // new container width, follow the new orientation.
            if (mCommentsShowLayer.isVisible()) {
                showCommentsLayer();
            }
        }
    }

    public void showSettings() {
        if (mLayerMgr == null) {
            return;
        }
        // The common layers are hidden, so the settings panel is the only control over the video.
        hideLayers();
        PlayItem playItem = mPlayerController.getPlayItem();
        // The panel starts from the item's current bitrate and language and from the controller's
        // current modes; onCloseClick compares the choices against these to find what changed.
        mSettingsLayer.setBitrateList(playItem.getAvailableVideoBitrates(), playItem.getVideoBitrate());
        mSettingsLayer.setLanguageList(playItem.getAvailableLanguageSets(), playItem.getCurrentLanguage());
        mSettingsLayer.setReactionsMode(mPlayerController.getReactionsMode());
        mSettingsLayer.setCommentsMode(mPlayerController.getCommentsMode());
        mSettingsLayer.enableCommentsSettings(isFullscreen());
        mSettingsLayer.show();
    }

    @Override
    public void showErrorMsg(CharSequence aErrorMsg) {
        if (mLayerMgr != null) {
            // A pending tooltip hide is cancelled so it cannot hide this error, which uses the
            // same message layer.
            mHandler.removeCallbacksAndMessages(null);
            hideLayers();
            // The error is shown over the thumbnail background.
            showBackground();
            mMessageLayer.showErrorMsg(aErrorMsg);
        }
    }

    @Override
    public void hideErrorMsg() {
        if (mMessageLayer != null) {
            mMessageLayer.hide();
        }
    }

    /**
     * Shows the tooltip as an info message for as long as the controls stay up, and records it as
     * viewed.
     */
    public void showTooltip(PlayerController.PlayerTooltipType aTooltipType) {
        if (mLayerMgr == null) {
            return;
        }
        // Only the HD tooltip has text. For any other type nothing is shown, but the type is still
        // marked as viewed and a hide is still scheduled.
        switch (aTooltipType) {
            case HD_TOOLTIP:
                mMessageLayer.showInfoMsg(mLayerMgr.getActivity().getString(R.string.player_tooltip_hd));
                break;
        }
        mPreferences.edit().putBoolean(aTooltipType.preferenceKey, true).apply();
        // Hides the message after the same delay the controls wait before fading.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideErrorMsg();
            }
        }, PlaybackLayer.Util.getHIDING_DELAY_MS());
    }

    public void showAutoPlayNextEpisode(PlayItem aNextPlayItem, int aProgress) {
        if (mLayerMgr == null) {
            return;
        }
        // The layers are rebuilt only on the first call. Later calls, while the layer is up, just
        // refresh the countdown.
        if (!mAutoPlayLayer.isVisible()) {
            hideLayers();
            showBackground();
            // The thumbnail forms the background behind the countdown, with its play button
            // invisible while the countdown runs.
            mThumbLayer.updatePlayButtonVisibility(android.view.View.INVISIBLE);
            mAutoPlayLayer.show();
        }
        // Runs on every call, with the next item and the countdown progress.
        mAutoPlayLayer.updateProgress(aNextPlayItem, aProgress);
    }

    public void hideAutoPlayNextEpisode() {
        if (mAutoPlayLayer != null && mAutoPlayLayer.isVisible()) {
            mAutoPlayLayer.hide();
            // Closing the countdown brings back the layers of whatever state the controller is in.
            updatePlayerState(mPlayerController.getPlayerState());
        }
    }

    private void showActionBar() {
        PlayerContainer playerContainer = mPlayerController.getPlayerContainer();
        if (playerContainer != null) {
            playerContainer.showActionBar();
        }
    }

    private void hideActionBar() {
        PlayerContainer playerContainer = mPlayerController.getPlayerContainer();
        // In portrait the action bar stays above the player.
        if (playerContainer != null && isFullscreen()) {
            playerContainer.hideActionBar();
        }
    }

    private boolean isFullscreen() {
        return mPlayerController.getFullscreenController().isFullscreen();
    }

    private boolean isCommentsTopMode() {
        // Compares the stored mode with the app's top string resource; any other value, including
        // null, means side mode.
        return TextUtils.equals(mLayerMgr.getActivity().getString(R.string.top), mPlayerController.getCommentsMode());
    }

    /**
     * Comments over the video are a fullscreen feature: on top as a short list, or as a list at the
     * side taking a third of the width.
     */
    private void showCommentsLayer() {
        // Does nothing outside fullscreen or before init.
        if (mLayerMgr != null && isFullscreen()) {
            boolean landscape = mLayerMgr.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isCommentsTopMode()) {
                mCommentsShowLayer.show(true, landscape, null, null);
            } else {
                // Example: a container measured 1920 pixels wide gives a 640-pixel comments list;
                // integer division drops any remainder.
                mCommentsShowLayer.show(false, landscape, mLayerMgr.getContainer().getMeasuredWidth() / 3, null);
            }
            // The comments are shaded according to whether the controls are visible, and the
            // listener changes this again as the controls come and go.
            mCommentsShowLayer.shadeComments(mPlaybackLayer.isVisible(), isCommentsTopMode());
        }
    }

    private void startProgressTimer() {
        // mProgress exists only after init, so starting or stopping it before then does nothing.
        if (mProgress != null) {
            mProgress.start();
        }
    }

    public void stopProgressTimer() {
        if (mProgress != null) {
            mProgress.stop();
        }
    }

    //endregion

    //region Layer listeners

    private final GmfPlayerListener mProgressListener = new GmfPlayerListener() {
        @Override
        public void onNewProgress(int currentPosition, int duration, int bufferPercentage) {
            // The seek bar is updated only while the controls are visible, but the controller
            // receives every tick.
            if (mPlaybackLayer.isVisible()) {
                mPlaybackLayer.updateProgress(currentPosition, duration, bufferPercentage);
            }
            mPlayerController.updateContentProgress(currentPosition);
        }

        @Override
        public void onNewEvent(PlayerEvent event) {
            mPlayerController.notifyObservers(event);
        }

        @Override
        public void onNewState(PlayerState state) {
            // The controller owns the player state; the player learns of changes only when the
            // controller calls updatePlayerState.
            mPlayerController.updateState(state);
        }
    };

    private final PlaybackLayer.PlaybackLayerListener mPlaybackLayerListener = new PlaybackLayer.PlaybackLayerListener() {

        @Override
        public PlayerFullscreenController getFullscreenController() {
            return mPlayerController.getFullscreenController();
        }

        @Override
        public PlayItem getPlayItem() {
            return mPlayerController.getPlayItem();
        }

        @Override
        public boolean isPlaybackPaused() {
            return isPaused();
        }

        @Override
        public CommentsController getCommentsController() {
            return mPlayerController.getCommentsController();
        }

        @Override
        public ReactionsController getReactionsController() {
            return mPlayerController.getReactionsController();
        }

        @Override
        public void onPrevEpisodeClick() {
            mPlayerController.notifyObservers(PlayerEvent.PLAYBACK_PREV_EPISODE);
            PlayItem playItem = mPlayerController.getPlayItem();
            // Only a queue has neighbours. For a single item the click is reported but nothing
            // loads, and the same holds at either end of a queue.
            if (playItem.getType() == PlayItem.PlayItemType.QUEUE) {
                PlaybackQueue playbackQueue = (PlaybackQueue) playItem;
                if (playbackQueue.hasPrevPlayItem()) {
                    mPlayerController.load(playbackQueue.prevPlayItem(), true, true);
                }
            }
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
        }

        @Override
        public void onUserChangedPosition(int pos) {
            // Seeks go through the controller rather than straight to the player control.
            mPlayerController.seekTo(pos);
        }

        @Override
        public void onUserTrackingPosition() {
            mPlayerController.onToggleSeekBar();
        }

        @Override
        public void onControlsShown() {
            // The action bar comes and goes with the controls, although hideActionBar keeps it
            // visible in portrait.
            showActionBar();
            mReactionsLayer.onControlsShown(true);
            if (mCommentsShowLayer.isVisible()) {
                mCommentsShowLayer.shadeComments(true, isCommentsTopMode());
            }
        }

        @Override
        public void onControlsHidden() {
            hideActionBar();
            mReactionsLayer.onControlsShown(false);
            if (mCommentsShowLayer.isVisible()) {
                mCommentsShowLayer.shadeComments(false, isCommentsTopMode());
            }
        }

        @Override
        public void togglePlayback(boolean shouldPlay) {
            // The layer has already started or paused the video; the controller follows.
            if (shouldPlay == isPaused()) {
                // Example: the layer has just started the video, so shouldPlay is true, and the
                // controller still says paused; the two match and the controller toggles. If the
                // controller already says playing, nothing happens.
                mPlayerController.togglePlayback();
            }
        }

        @Override
        public void refreshVideoSize(boolean isFullscreen) {
            // Runs when the video switches between inline and fullscreen size; the comment
            // settings follow the new mode.
            mSettingsLayer.enableCommentsSettings(isFullscreen);
            mThumbLayer.updateViews();
            mAutoPlayLayer.updateViews();
        }

        @Override
        public void showCommentsTipsIfNeed() {
            // The tips show only in fullscreen, and only until the tips layer's back action stores
            // the shown flag.
            if (isFullscreen() && !mPreferences.getBoolean(CommentsTipLayer.PREF_KEY_COMMENTS_FULLSCREEN_TIPS_SHOWN, false)) {
                mCommentsTipLayer.show();
            }
        }

        @Override
        public void hideCommentsTips() {
            mCommentsTipLayer.hide();
        }

        @Override
        public void showCommentsLayer() {
            LocalGmfPlayer.this.showCommentsLayer();
        }

        @Override
        public void hideCommentsLayer() {
            mCommentsShowLayer.hide();
        }

        @Override
        public void refreshCommentsLayer() {
            // Refreshes a list that is already on screen; it never opens one.
            if (mCommentsShowLayer.isVisible()) {
                LocalGmfPlayer.this.showCommentsLayer();
            }
        }

        @Override
        public void updateReactionsLayer() {
            mReactionsLayer.updateViews();
        }

        @Override
        public void showAddCommentLayer() {
            // The video pauses while a comment is written; the blurred still stands in for it.
            if (mPlayerController.getPlayerState() == PlayerState.STATE_CONTENT_PLAYING) {
                // Only content that is playing gets paused and flagged; if it was already paused,
                // onBack leaves it paused.
                mPlayerController.togglePlayback();
                mPausedForComment = true;
            }
            mPlaybackLayer.hide();
            mBlurLayer.show();
            mCommentsAddLayer.show();
        }
    };

    private final SettingsLayer.SettingsLayerListener mSettingsLayerListener = new SettingsLayer.SettingsLayerListener() {

        @Override
        public void onShow() {
            hideActionBar();
        }

        @Override
        public void onCloseClick(VideoBitrate aVideoBitrate, LanguageSet aLanguageSet, String aReactionsMode, String aCommentsMode) {
            // The panel closes first. Each non-empty mode string is applied, while an empty or
            // null one leaves that mode unchanged.
            mSettingsLayer.hide();

            if (!TextUtils.isEmpty(aReactionsMode)) {
                mPlayerController.switchReactionsMode(aReactionsMode);
                mReactionsLayer.updateViews();
            }
            if (!TextUtils.isEmpty(aCommentsMode)) {
                mPlayerController.switchCommentsMode(aCommentsMode);
            }

            // A null choice leaves that setting as it is. Quality or language changes reload the
            // stream.
            PlayItem playItem = mPlayerController.getPlayItem();
            boolean bitrateChanged = aVideoBitrate != null && !aVideoBitrate.equals(playItem.getVideoBitrate());
            boolean languageChanged = aLanguageSet != null && !aLanguageSet.equals(playItem.getCurrentLanguage());
            // Example: choosing HD while keeping the language gives bitrateChanged true and
            // languageChanged false, so only switchBitrate runs.
            if (bitrateChanged && languageChanged) {
                mPlayerController.switchBitrateAndLanguage(aVideoBitrate, aLanguageSet);
            } else if (bitrateChanged) {
                mPlayerController.switchBitrate(aVideoBitrate);
            } else if (languageChanged) {
                mPlayerController.switchLanguage(aLanguageSet, true);
            } else {
                // Nothing needs reloading, so the state's layers return with the controls on top.
                updatePlayerState(mPlayerController.getPlayerState());
                mPlaybackLayer.show();
            }
        }
    };

    private final AutoPlayLayer.AutoPlayLayerListener mAutoPlayLayerListener = new AutoPlayLayer.AutoPlayLayerListener() {

        @Override
        public PlayerFullscreenController getFullscreenController() {
            return mPlayerController.getFullscreenController();
        }

        @Override
        public void onShow() {
            hideActionBar();
        }

        @Override
        public void autoPlayEpisodePlayClick() {
            // The auto-play observer has already moved the queue on to the next item.
            mAutoPlayLayer.hide();
            mPlayerController.load(mPlayerController.getPlayItem(), true, true);
        }

        @Override
        public void autoPlayEpisodeCancelClick() {
            // Cancelling only reports the event; this listener does not hide the layer.
            mPlayerController.notifyObservers(PlayerEvent.PLAYBACK_CANCEL_AUTO_PLAY);
        }
    };

    private final ThumbnailLayer.ThumbnailLayerListener mThumbLayerListener = new ThumbnailLayer.ThumbnailLayerListener() {

        @Override
        public PlayerFullscreenController getFullscreenController() {
            return mPlayerController.getFullscreenController();
        }

        @Override
        public void onPlayClick() {
            // Tapping play on the thumbnail asks the controller to replay.
            mPlayerController.replay();
        }
    };

    private final CommentsShowLayer.CommentsShowLayerListener mCommentsShowLayerListener = new CommentsShowLayer.CommentsShowLayerListener() {
        @Override
        public CommentsController getCommentsController() {
            return mPlayerController.getCommentsController();
        }
    };

    private final CommentsAddLayer.CommentsAddLayerListener mCommentsAddLayerListener = new CommentsAddLayer.CommentsAddLayerListener() {

        @Override
        public void onBack() {
            mCommentsAddLayer.hide();
            mBlurLayer.hide();
            // Resumes only when this input caused the pause and the content is still paused, so a
            // pause the user made before opening the input is kept.
            if (mPausedForComment && mPlayerController.getPlayerState() == PlayerState.STATE_CONTENT_PAUSED) {
                mPlayerController.togglePlayback();
            }
            mPausedForComment = false;
        }

        @Override
        public int getPosMillis() {
            return getCurrentPosition();
        }

        @Override
        public CommentsController getCommentsController() {
            return mPlayerController.getCommentsController();
        }
    };

    private final CommentsTipLayer.CommentsTipLayerListener mCommentsTipLayerListener = new CommentsTipLayer.CommentsTipLayerListener() {
        @Override
        public void onBack() {
            mCommentsTipLayer.hide();
            // Stores the flag that showCommentsTipsIfNeed checks, so the tips are not offered
            // again.
            mPreferences.edit().putBoolean(CommentsTipLayer.PREF_KEY_COMMENTS_FULLSCREEN_TIPS_SHOWN, true).apply();
        }
    };

    private final ReactionsLayer.ReactionsLayerListener mReactionsLayerListener = new ReactionsLayer.ReactionsLayerListener() {
        @Override
        public ReactionsController getReactionsController() {
            return mPlayerController.getReactionsController();
        }

        @Override
        public PlayerFullscreenController getFullscreenController() {
            return mPlayerController.getFullscreenController();
        }
    };

    private final BlurLayer.BlurLayerListener mBlurLayerListener = new BlurLayer.BlurLayerListener() {
        @Override
        public PlayerFullscreenController getFullscreenController() {
            return mPlayerController.getFullscreenController();
        }

        @Override
        public int getCurrentPosSeconds() {
            // Example: 65,400 ms gives 65 seconds, because integer division truncates.
            return getCurrentPosition() / 1000;
        }

        /**
         * Copies the current frame of the video surface (API 24+); without a laid-out surface the
         * subscriber gets an error.
         */
        @Override
        public void createVideoScreenshot(Subscriber<Bitmap> subscriber) {
            SurfaceView surfaceView = mVideoSurfaceLayer != null ? mVideoSurfaceLayer.getSurfaceView() : null;
            // Each check comes before creating the bitmap: createBitmap throws for a zero width or
            // height, and an invalid surface has no frame to copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && surfaceView != null
                    && surfaceView.getWidth() > 0 && surfaceView.getHeight() > 0
                    && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                // The bitmap matches the surface's size in ARGB_8888; ScreenshotUtil fills it and
                // reports the result to the subscriber.
                Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                ScreenshotUtil.INSTANCE.takeScreenshotFromSurface(surfaceView.getHolder().getSurface(), bitmap, subscriber);
            } else {
                subscriber.onError(new IllegalStateException("No video surface to copy"));
            }
        }
    };

    //endregion
}
