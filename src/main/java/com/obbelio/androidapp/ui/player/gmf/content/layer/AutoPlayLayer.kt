/*
 * Builds the next-episode autoplay overlay. createView inflates the layout hidden and wires its
 * play and cancel buttons to an AutoPlayLayerListener. show() reveals the layer only while it is
 * enabled, and first resizes the play button for landscape fullscreen or for every other layout.
 * Callers drive the countdown through updateProgress, which sets the episode title, the progress
 * bar and the remaining-seconds text. Resizing needs the listener's fullscreen controller, so
 * without a listener the button keeps whatever size it already has.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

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

    private var progressBar: ProgressBar? = null
    private var episodeNameTv: TextView? = null
    private var countDownTv: TextView? = null
    private var playBtnIv: ImageView? = null

    private var layerListener: AutoPlayLayerListener? = null
    /**
     * Gate for show(): while false, show() does nothing and the layer's visibility is left as it
     * is.
     */
    private var enabled = true

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager

        rootContainer = layerManager.activity.layoutInflater
                .inflate(R.layout.player_layer_auto_play, null) as FrameLayout

        if (rootContainer != null) {
            initViews(rootContainer!!)
        }

        return rootContainer
    }

    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    private fun initViews(rootContainer: FrameLayout) {
        rootLayout = rootContainer.findViewById(R.id.player_layer_auto_play__root)
        // Starts invisible, so nothing appears until the layer is shown.
        rootLayout?.visibility = View.INVISIBLE
        progressBar = rootContainer.findViewById(R.id.player_layer_auto_play__play_progress)

        episodeNameTv = rootContainer.findViewById(R.id.player_layer_auto_play__play_episode_name_tv)
        countDownTv = rootContainer.findViewById(R.id.player_layer_auto_play__play_episode_count_down_tv)

        playBtnIv = rootContainer.findViewById(R.id.player_layer_auto_play__play_btn_iv)
        // The listener is looked up at click time, so a listener set after createView still
        // receives clicks. With none set, clicks are ignored.
        playBtnIv?.setOnClickListener { layerListener?.autoPlayEpisodePlayClick() }
        rootContainer.findViewById<View>(R.id.player_layer_auto_play__play_cancel_tv)
                ?.setOnClickListener { layerListener?.autoPlayEpisodeCancelClick() }
    }

    fun setListener(listener: AutoPlayLayer.AutoPlayLayerListener?) {
        layerListener = listener
    }

    override fun show() {
        if (enabled) {
            updateViews()
            super.show()
        }
    }

    /**
     * Integer division gives the seconds left. For example, progress 35 gives 35 / 10 = 3 and 10 -
     * 3 = 7, progress 0 gives 10, and progress 100 gives 0.
     */
    fun updateProgress(nextEpisode: PlayItem, progress: Int) {
        episodeNameTv?.text = nextEpisode.title
        progressBar?.progress = progress
        // Progress runs 0..100 over a 10 second countdown
        countDownTv?.text = rootContainer?.resources?.getString(R.string.txt_player_next_episode_starting_in_text, (10 - progress / 10).toString())

    }

    fun updateViews() {
        updatePlayBtn()
    }

    private fun updatePlayBtn() {
        // A size can only be picked from the fullscreen controller, so without it the button keeps
        // its current layout params.
        if (rootContainer == null || playBtnIv == null ||
                layerListener?.getFullscreenController() == null) return

        // The cast throws if the button's parent in the inflated layout does not supply
        // RelativeLayout params.
        val playBtnIvLp = playBtnIv?.layoutParams as RelativeLayout.LayoutParams?
        val rootContainer = this.rootContainer
        if (rootContainer != null) {
            // The big landscape size is used only when the device is landscape and the player is
            // also fullscreen. A landscape, non-fullscreen player gets the portrait size.
            if (rootContainer.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    layerListener!!.getFullscreenController()!!.isFullscreen) {
                playBtnIvLp?.width = rootContainer.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land)
                playBtnIvLp?.height = rootContainer.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land)
            } else {
                playBtnIvLp?.width = rootContainer.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port)
                playBtnIvLp?.height = rootContainer.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port)
            }
        }
        // Setting the params again makes the view lay itself out with the new width and height.
        playBtnIv?.layoutParams = playBtnIvLp
    }

    interface AutoPlayLayerListener {

        fun autoPlayEpisodePlayClick()

        fun autoPlayEpisodeCancelClick()

        fun getFullscreenController(): PlayerFullscreenController?
    }
}
