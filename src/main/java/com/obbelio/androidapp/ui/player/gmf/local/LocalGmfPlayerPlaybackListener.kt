/*
 * Turns playback callbacks from the ExoPlayer wrapper into state updates and observer events on
 * the shared GmfPlayerController, but only while its player fragment is visible. onStateChanged
 * drops a repeated state by remembering the last one it handled. It then maps each raw state to a
 * PlayerState and, except for idle, a PlayerEvent. The ended state also finishes the controller.
 * Errors are forwarded as a content error event.
 */
package com.obbelio.androidapp.ui.player.gmf.local

import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper
import com.obbelio.androidapp.ui.player.event.PlayerEvent
import com.obbelio.androidapp.ui.player.gmf.GmfPlayerController
import com.obbelio.androidapp.ui.player.state.PlayerState
import timber.log.Timber

class LocalGmfPlayerPlaybackListener(
  val gmfPlayerController: GmfPlayerController
) : ExoplayerWrapper.PlaybackListener {

  /**
   * Starts at -1, which matches none of the handled states, so the first callback is never dropped
   * as a repeat. It is only updated while the fragment is visible, so a state reached while hidden
   * is compared against an older value.
   */
  private var previousState: Int = -1

  override fun onError(e: Exception?) {
    Timber.d("onError: %s", e)

    if (gmfPlayerController.isVisiblePlayerFragment) {
      gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_ERROR_PLAYING)
    }
  }

  override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
    if (gmfPlayerController.isVisiblePlayerFragment) {
      // playWhenReady plays no part here. Repeated callbacks such as 3 then 3 notify only once. A
      // value outside 1 to 5 still updates previousState but triggers nothing.
      if (previousState == playbackState) {
        // state is the same, nothing to do here
        return
      }
      previousState = playbackState
      // raw ExoPlayer playback states: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended
      when (playbackState) {
        1 -> {
          Timber.d("onStateChanged: STATE_IDLE")
          gmfPlayerController.updateState(PlayerState.STATE_IDLE)
        }
        2 -> {
          Timber.d("onStateChanged: STATE_PREPARING")
          gmfPlayerController.updateState(PlayerState.STATE_CONTENT_LOADING)
          gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_LOADING)
        }
        3 -> {
          Timber.d("onStateChanged: STATE_BUFFERING")
          gmfPlayerController.updateState(PlayerState.STATE_CONTENT_BUFFERING)
          gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_BUFFERING)
        }
        4 -> {
          Timber.d("onStateChanged: STATE_READY")
          gmfPlayerController.updateState(PlayerState.STATE_CONTENT_PLAYING)
          gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_START_PLAYING)
        }
        5 -> {
          Timber.d("onStateChanged: STATE_ENDED")
          // Ended resets the state to idle and notifies observers before finish(), so observers
          // hear of the end before the controller finishes.
          gmfPlayerController.updateState(PlayerState.STATE_IDLE)
          gmfPlayerController.notifyObservers(PlayerEvent.CONTENT_FINISH_PLAYING)
          gmfPlayerController.finish()
        }
      }
    }
  }

  override fun onVideoSizeChanged(
    width: Int,
    height: Int,
    unAppliedRotationDegrees: Int,
    pixelWidthHeightRatio: Float
  ) {
    Timber.d("onVideoSizeChanged")
  }
}
