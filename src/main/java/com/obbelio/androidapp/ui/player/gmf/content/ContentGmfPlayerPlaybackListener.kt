/*
 * Translates ExoPlayer playback callbacks into the controller's PlayerState updates and
 * PlayerEvent notifications for content playback. Callbacks that arrive while the controller
 * reports the player fragment as not visible are dropped. A repeat of the last handled state is
 * also filtered out through previousState, so each transition is reported once. Errors become a
 * single content-error event. When content ends, the state is reset to idle, observers are
 * notified, and then finishedContent is called.
 */
package com.obbelio.androidapp.ui.player.gmf.content

import com.google.android.exoplayer.ExoPlayer
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper
import com.obbelio.androidapp.ui.player.event.PlayerEvent
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController
import com.obbelio.androidapp.ui.player.state.PlayerState
import timber.log.Timber

class ContentGmfPlayerPlaybackListener constructor(val gmfPlayerController: GmfPlayerController)
    : ExoplayerWrapper.PlaybackListener {

    /**
     * Last playbackState that was handled, starting at -1 before any callback has been handled.
     */
    private var previousState = -1

    override fun onError(e: Exception) {
        if (gmfPlayerController.isVisiblePlayerFragment) {
            gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_ERROR_PLAYING)
        }
    }

    override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
        val visiblePlayerFragment = gmfPlayerController.isVisiblePlayerFragment
        // Only playbackState is compared, so toggling playWhenReady within the same state raises
        // no event. A hidden callback returns before previousState is updated, so the same state
        // can still be reported once the fragment is visible.
        if (!visiblePlayerFragment || previousState == playbackState) return

        previousState = playbackState

        when (playbackState) {
            ExoPlayer.STATE_IDLE -> {
                Timber.d("onStateChanged: STATE_IDLE")
                gmfPlayerController.updateState(PlayerState.STATE_IDLE)
            }

            ExoPlayer.STATE_PREPARING -> {
                Timber.d("onStateChanged: STATE_PREPARING")
                gmfPlayerController.updateState(PlayerState.STATE_CONTENT_LOADING)
                gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_LOADING)
            }

            ExoPlayer.STATE_BUFFERING -> {
                Timber.d("onStateChanged: STATE_BUFFERING")
                gmfPlayerController.updateState(PlayerState.STATE_CONTENT_BUFFERING)
                gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_BUFFERING)
            }

            // READY always maps to playing, whatever playWhenReady is.
            ExoPlayer.STATE_READY -> {
                Timber.d("onStateChanged: STATE_READY")
                gmfPlayerController.updateState(PlayerState.STATE_CONTENT_PLAYING)
                gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_START_PLAYING)

            }

            // Order matters here: state and observers are updated before finishedContent runs.
            ExoPlayer.STATE_ENDED -> {
                Timber.d("onStateChanged: STATE_ENDED")
                gmfPlayerController.updateState(PlayerState.STATE_IDLE)
                gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING)
                gmfPlayerController.finishedContent()

            }
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unAppliedRotationDegrees: Int,
                                    pixelWidthHeightRatio: Float) {
        Timber.d("onVideoSizeChanged")
    }
}
