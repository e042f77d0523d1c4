/*
 * Builds and drives an overlay layer that offers the next episode. It inflates its layout, routes
 * the play and cancel clicks to a listener, and shows a countdown derived from a progress value.
 * It also sizes the play button by orientation and fullscreen mode. createView must run first,
 * since every view stays null until then and later calls quietly do nothing on null. setListener
 * must also be called, or clicks, onShow and button sizing have no effect.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController
import com.obbelio.androidapp.ui.player.entities.PlayItem
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer

class AutoPlayLayer : GmfUiLayer() {

  /**
   * These stay null until createView inflates the layout.
   */
  private var progressBar: ProgressBar? = null
  private var episodeNameTv: TextView? = null
  private var countDownTv: TextView? = null
  private var playBtnIv: ImageView? = null

  private var layerListener: AutoPlayLayerListener? = null

  override fun createView(layerManager: LayerManager): FrameLayout? {
    this.layerManager = layerManager

    val activity: Activity = layerManager.activity
    rootContainer = activity.layoutInflater
      .inflate(R.layout.player_layer_auto_play, null) as FrameLayout
    if (rootContainer != null) {
      initViews(rootContainer!!)
    }

    return rootContainer
  }

  private fun initViews(rootContainerView: FrameLayout) {
    rootLayout = rootContainerView.findViewById(R.id.player_layer_auto_play__root) as FrameLayout?
    rootLayout?.visibility = View.INVISIBLE

    progressBar = rootContainerView.findViewById(R.id.player_layer_auto_play__play_progress)
    episodeNameTv = rootContainerView
      .findViewById(R.id.player_layer_auto_play__play_episode_name_tv)
    countDownTv = rootContainerView
      .findViewById(R.id.player_layer_auto_play__play_episode_count_down_tv)

    playBtnIv = rootContainerView.findViewById(R.id.player_layer_auto_play__play_btn_iv)
    playBtnIv?.setOnClickListener { layerListener?.autoPlayEpisodePlayClick() }

    rootContainerView.findViewById<View>(R.id.player_layer_auto_play__play_cancel_tv)
      ?.setOnClickListener {
        layerListener?.autoPlayEpisodeCancelClick()
      }
  }

  fun setListener(listener: AutoPlayLayerListener?) {
    layerListener = listener
  }

  override fun show() {
    // The visible guard keeps a repeated show() from resizing the button again or calling onShow
    // twice.
    if (!visible) {
      updateViews()

      super.show()

      layerListener?.onShow()
    }
  }

  fun updateProgress(nextEpisode: PlayItem, progress: Int) {
    episodeNameTv?.text = nextEpisode.title

    progressBar?.progress = progress

    // Integer division turns progress into whole seconds left. Progress 0 gives 10, 35 gives 7 and
    // 100 gives 0.
    countDownTv?.text = rootContainer?.resources?.getString(
      R.string.txt_player_next_episode_starting_in_text,
      (10 - progress / 10).toString()
    )
  }

  fun updateViews() {
    updatePlayBtn()
  }

  private fun updatePlayBtn() {
    // Resizing needs the views and a listener that exposes a fullscreen controller. Without them
    // the button keeps its current size.
    if (rootContainer == null || playBtnIv == null) {
      return
    }
    if (layerListener?.fullscreenController == null) {
      return
    }

    val lp = playBtnIv?.layoutParams as RelativeLayout.LayoutParams?

    val res = rootContainer!!.resources
    // The large landscape size is used only when in landscape and fullscreen. Landscape without
    // fullscreen and portrait both use the portrait size.
    if (res.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (layerListener!!.fullscreenController!!.isFullscreen()) {
        lp?.width = rootContainer!!.resources.getDimensionPixelSize(
          R.dimen.player_layer_playback__big_play_btn_size_land
        )
        lp?.height = rootContainer!!.resources.getDimensionPixelSize(
          R.dimen.player_layer_playback__big_play_btn_size_land
        )
      } else {
        lp?.width = rootContainer!!.resources.getDimensionPixelSize(
          R.dimen.player_layer_playback__big_play_btn_size_port
        )
        lp?.height = rootContainer!!.resources.getDimensionPixelSize(
          R.dimen.player_layer_playback__big_play_btn_size_port
        )
      }
    } else {
      lp?.width = rootContainer!!.resources.getDimensionPixelSize(
        R.dimen.player_layer_playback__big_play_btn_size_port
      )
      lp?.height = rootContainer!!.resources.getDimensionPixelSize(
        R.dimen.player_layer_playback__big_play_btn_size_port
      )
    }

    // The params are assigned back to the view so that the changed width and height take effect in
    // the next layout pass.
    playBtnIv?.layoutParams = lp
  }

  interface AutoPlayLayerListener {

    /**
     * Read only when sizing the play button. A null value leaves the size unchanged.
     */
    val fullscreenController: PlayerFullscreenController?

    fun onShow()

    fun autoPlayEpisodePlayClick()

    fun autoPlayEpisodeCancelClick()

  }
}
