/*
 * Shows a thumbnail image with a play button over it as a player layer. createView inflates the
 * layout and wires the views, and it leaves the layer root invisible. setBackground loads the
 * artwork for an origin id through Glide once and keeps the resulting bitmap and its id.
 * checkBitmap and setNewBackground force a reload when a different id is requested. The play
 * button's size follows the orientation and the fullscreen state read from the listener, and its
 * taps are forwarded to the listener, so setListener must be called before sizing takes effect.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

import android.content.res.Configuration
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

class ThumbnailLayer : GmfUiLayer() {

    private var layerListener: ThumbnailLayerListener? = null
    private var thumbIv: ImageView? = null
    private var playBtnIv: ImageView? = null
    private var bitmap: Bitmap? = null
    private var bitmapId: String? = null

    /**
     * Call this first: it sets layerManager and rootContainer, and setBackground and
     * updatePlayBtnSize check both of them before doing anything.
     */
    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager

        rootContainer = layerManager.activity
                .layoutInflater
                .inflate(R.layout.player_layer_thumb, null) as FrameLayout
        if (rootContainer != null) {
            initViews(rootContainer!!)
        }

        return rootContainer
    }

    private fun initViews(rootContainer: FrameLayout) {
        // The root is hidden here, and this class never changes its visibility again.
        rootLayout = rootContainer.findViewById(R.id.player_layer_thumb__root) as FrameLayout?
        rootLayout?.visibility = View.INVISIBLE

        thumbIv = rootContainer.findViewById(R.id.player_layer_thumb__bg_iv) as ImageView?
        playBtnIv = rootContainer.findViewById(R.id.player_layer_thumb__play_btn_iv) as ImageView?
        playBtnIv?.setOnClickListener {
            // Taps that happen before setListener is called do nothing.
            layerListener?.onPlayClick()
        }
    }

    fun setBackground(originId: String) {
        // A load starts only when no bitmap is held. If a bitmap is held, the activity is
        // finishing or rootContainer is null, control falls through to the last line, which
        // reapplies the held bitmap; that bitmap may be null, which clears the image.
        if (bitmap == null && layerManager != null) {
            if (!layerManager!!.activity.isFinishing && rootContainer != null) {
                // skipMemoryCache bypasses Glide's memory cache, and the layer keeps its own copy
                // of the bitmap in the field instead.
                Glide.with(rootContainer?.context)
                        .load(ArtworkUrlCreator.createArtworkUrl(
                                originId,
                                ArtworkUrlCreator.Size.LANDSCAPE_476x268
                        ))
                        .asBitmap()
                        .skipMemoryCache(true)
                        .into<BitmapImageViewTarget>(object : BitmapImageViewTarget(thumbIv) {
                            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                                super.onResourceReady(resource, glideAnimation)
                                // The bitmap and its id are stored only on success, so a failed
                                // load leaves bitmapId unchanged and a later checkBitmap call
                                // tries again.
                                bitmap = resource
                                bitmapId = originId
                            }
                        })
                // Returning here skips reapplying the held bitmap, which is null on this path,
                // while the load is still pending.
                return
            }
        }
        thumbIv?.setImageBitmap(bitmap)
    }

    fun setNewBackground(originId: String) {
        // Clearing the bitmap forces setBackground into the loading branch even when an image is
        // already shown.
        bitmap = null
        setBackground(originId)
    }

    fun checkBitmap(originId: String) {
        // For example, bitmapId "a" with originId "b" reloads, "a" with "a" does nothing, and a
        // null or empty bitmapId always reloads.
        if (TextUtils.isEmpty(bitmapId) || !TextUtils.equals(bitmapId, originId)) {
            setNewBackground(originId)
        }
    }

    fun updatePlayButtonVisibility(visibility: Int) {
        // The size is recomputed before the visibility changes, so the button matches the current
        // orientation whenever it is shown.
        updatePlayBtnSize()
        playBtnIv?.visibility = visibility
    }

    fun setListener(listener: ThumbnailLayerListener?) {
        layerListener = listener;
    }

    fun updateViews() {
        updatePlayBtnSize();
    }

    private fun updatePlayBtnSize() {
        if (rootContainer == null) {
            return
        }
        if (playBtnIv == null) {
            return
        }
        // Without a listener or its fullscreen controller, the button keeps its current size.
        if (layerListener?.fullscreenController == null) {
            return
        }

        val playBtnIvLp = playBtnIv?.layoutParams as FrameLayout.LayoutParams?
        if (rootContainer?.resources?.configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE
                || layerListener!!.fullscreenController!!.isFullscreen != true) {
            playBtnIvLp?.width = rootContainer?.resources?.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port) ?: 0
            playBtnIvLp?.height = rootContainer?.resources?.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_port) ?: 0
        } else {
            playBtnIvLp?.width = rootContainer?.resources?.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land) ?: 0
            playBtnIvLp?.height = rootContainer?.resources?.getDimensionPixelSize(R.dimen.player_layer_playback__big_play_btn_size_land) ?: 0
        }
        // Assigning the params back makes the view lay itself out again at the new size.
        playBtnIv?.layoutParams = playBtnIvLp

    }

    interface ThumbnailLayerListener {
        val fullscreenController: PlayerFullscreenController?
        fun onPlayClick()
    }
}
