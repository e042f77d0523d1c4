/*
 * Shows the video's artwork with a play button over it as one layer of the media framework's
 * layered view. createView must run first, because it stores the layer manager and inflates the
 * views, which start invisible, that later calls use. setBackground loads artwork by origin id
 * through Glide only while no bitmap is cached, and it records the bitmap and its id once the load
 * finishes. checkBitmap and setNewBackground clear that cache to force a load for another id. Play
 * clicks, and the fullscreen state used to size the play button, come from a listener set by the
 * owner.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.android.common.utils.ArtworkUrlCreator
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.player.controller.PlayerFullscreenController
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer

internal class ThumbnailLayer : GmfUiLayer() {

    private var thumbIv: ImageView? = null

    private var playBtnIv: ImageView? = null
    /**
     * Null means the next setBackground call starts a load, while a non-null value is reused as
     * is.
     */
    var bitmap: Bitmap? = null
    // Origin id of the artwork currently held in bitmap
    private var bitmapId: String? = null
    private var layerListener: ThumbnailLayer.ThumbnailLayerListener? = null

    internal interface ThumbnailLayerListener {
        val fullscreenController: PlayerFullscreenController?

        fun onPlayClick()
    }

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager
        val activity: Activity = layerManager.activity
        // The layout is inflated with no parent, so its layout params depend on whoever adds the
        // returned container.
        val v = activity.layoutInflater.inflate(R.layout.player_layer_thumb, null) as FrameLayout
        rootContainer = v

        if (rootContainer != null) {
            initViews(rootContainer!!)
        }

        return rootContainer
    }

    private fun initViews(rootContainer: FrameLayout) {
        rootLayout = rootContainer.findViewById(R.id.player_layer_thumb__root)
        rootLayout?.visibility = View.INVISIBLE
        thumbIv = rootContainer.findViewById(R.id.player_layer_thumb__bg_iv)
        playBtnIv = rootContainer.findViewById(R.id.player_layer_thumb__play_btn_iv)

        playBtnIv?.setOnClickListener {
            layerListener?.onPlayClick()
        }
    }

    /**
     * A load starts only when no bitmap is cached and a manager, a root container and a
     * non-finishing activity are all present. In every other case the cached bitmap, which may be
     * null, is put straight onto the image view.
     */
    fun setBackground(originId: String) {
        if (bitmap == null && layerManager != null) {
            val activity: Activity = layerManager!!.activity
            if (!activity.isFinishing && rootContainer != null) {
                Glide.with(rootContainer?.context)
                        .load(ArtworkUrlCreator.createArtworkUrl(originId, ArtworkUrlCreator.Size.LANDSCAPE_476x268))
                        .asBitmap()
                        .skipMemoryCache(true)
                        .into(object : BitmapImageViewTarget(thumbIv) {
                            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                                super.onResourceReady(resource, glideAnimation)
                                // This runs later, and only on success, so a failed load leaves
                                // both bitmap and bitmapId unchanged.
                                bitmap = resource
                                bitmapId = originId
                            }
                        })
                return
            }
        }

        thumbIv?.setImageBitmap(bitmap)
    }

    /**
     * Clearing bitmap forces the loading branch. If a load cannot start, the image view is set to
     * a null bitmap and shows nothing.
     */
    fun setNewBackground(originId: String) {
        bitmap = null
        setBackground(originId)
    }

    fun checkBitmap(originId: String) {
        // A reload happens when nothing has loaded yet or a different id loaded. For example,
        // bitmapId "abc" with originId "xyz" starts a load, while "abc" with "abc" does nothing.
        if (TextUtils.isEmpty(bitmapId) || !TextUtils.equals(bitmapId, originId)) {
            setNewBackground(originId)
        }
    }

    /**
     * The button is resized before it is shown or hidden, so its size matches the current
     * orientation and fullscreen state.
     */
    fun updatePlayButtonVisibility(visibility: Int) {
        updatePlayBtnSize()
        playBtnIv?.visibility = visibility
    }

    fun setListener(listener: ThumbnailLayerListener?) {
        layerListener = listener
    }

    fun updateViews() {
        updatePlayBtnSize()
    }

    /**
     * Nothing changes until the views exist and the listener offers a fullscreen controller.
     */
    private fun updatePlayBtnSize() {
        if (rootContainer != null && playBtnIv != null && layerListener?.fullscreenController != null) {

            val playBtnIvLp = playBtnIv?.layoutParams as FrameLayout.LayoutParams?

            val resources: Resources = rootContainer!!.resources
            // The big landscape size applies only when the device is in landscape and fullscreen.
            // Portrait, or landscape while embedded, uses the portrait size.
            val isLandscapeFullscreen = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && layerListener!!.fullscreenController!!.isFullscreen

            if (isLandscapeFullscreen) {
                playBtnIvLp?.width = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land)
                playBtnIvLp?.height = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land)
            } else {
                playBtnIvLp?.width = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port)
                playBtnIvLp?.height = rootContainer!!.resources.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port)
            }

            // Reassigning the layout params makes the view request a new layout, so the new size
            // takes effect.
            playBtnIv?.layoutParams = playBtnIvLp
        }
    }
}
