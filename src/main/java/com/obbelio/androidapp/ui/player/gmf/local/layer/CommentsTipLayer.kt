/*
 * Shows an onboarding tip over the player with a button that hands control back to the listener.
 * createView inflates the layout and binds the two images and the button. show calls setImages,
 * which picks the tip and background drawables from orientation and, in landscape, from whether
 * the device is a tablet. hide clears both images to transparent, and the next show loads them
 * again.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.content.res.Configuration
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer

class CommentsTipLayer : GmfUiLayer() {

    /**
     * Receives onBack when the button is pressed; this layer does not hide itself.
     */
    var layerListener: CommentsTipLayerListener? = null

    private var tipImageView: ImageView? = null
    private var bgImageView: ImageView? = null

    companion object {

        const val PREF_KEY_COMMENTS_FULLSCREEN_TIPS_SHOWN = "PREF_KEY_COMMENTS_FULLSCREEN_TIPS_SHOWN"

    }

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager
        // The nullable cast lets a null result pass through, and initViews is then skipped.
        rootContainer = layerManager.activity.layoutInflater.inflate(R.layout.player_layer_comments_tip, null) as FrameLayout?
        rootContainer?.let { initViews(it) }
        return rootContainer
    }

    private fun initViews(rootContainer:FrameLayout) {
        rootLayout = rootContainer.findViewById(R.id.player_layer_comments_tip_root)
        tipImageView = rootLayout?.findViewById(R.id.player_layer_comments_tip_image)
        bgImageView = rootLayout?.findViewById(R.id.player_layer_comments_tip_bg)

        val button = rootLayout?.findViewById<Button>(R.id.player_layer_comments_tip_got_it_btn)
        button?.setOnClickListener { layerListener?.onBack() }
    }

    /**
     * Does nothing unless the layer is visible and has a layer manager, so show calls it only
     * after super.show; it can be called again while visible to refresh the images.
     */
    fun setImages() {
        if (visible) {
            layerManager?.let { lm ->
                val isFullscreen = lm.activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (isFullscreen) {
                    if (Device.isTablet(lm.activity)) {
                        tipImageView?.setImageResource(R.drawable.onboarding_tablet_landscape_fullscreen_1)
                        bgImageView?.setImageResource(R.drawable.onboarding_tablet_landscape_fullscreen_bg)
                    } else {
                        tipImageView?.setImageResource(R.drawable.onboarding_phone_landscape_fullscreen_1)
                        bgImageView?.setImageResource(R.drawable.onboarding_phone_landscape_fullscreen_bg)
                    }
                } else {
                    // Portrait uses the tablet portrait drawables on phones and tablets alike.
                    tipImageView?.setImageResource(R.drawable.onboarding_tablet_portrait_fullscreen_1)
                    bgImageView?.setImageResource(R.drawable.onboarding_tablet_portrait_fullscreen_bg)
                }
            }
        }
    }

    override fun show() {
        super.show()
        setImages()
    }


    override fun hide() {
        super.hide()
        // Replacing both images with a transparent colour leaves nothing drawn until setImages
        // runs again on the next show.
        tipImageView?.setImageResource(android.R.color.transparent)
        bgImageView?.setImageResource(android.R.color.transparent)
    }

    interface CommentsTipLayerListener {
        fun onBack()
    }
}
