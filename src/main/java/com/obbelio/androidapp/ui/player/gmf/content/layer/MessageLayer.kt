/*
 * Inflates a message overlay from the layer manager's activity, keeps it hidden, and later reveals
 * it with either an error text or an info text while hiding the other. createView has to run
 * first, because both show methods do nothing until layerManager, its container and rootLayout are
 * set. Once a message is shown, the visible flag makes every later show call a no-op, since
 * nothing in this class clears it.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer

import timber.log.Timber

class MessageLayer : GmfUiLayer() {

    private var errorMsgTv: TextView? = null
    private var infoMsgTv: TextView? = null

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager
        val inflater = layerManager.activity.layoutInflater
        rootContainer = inflater.inflate(R.layout.player_layer_message, null) as FrameLayout

        rootContainer?.let {
            aRootView ->
            initViews(aRootView)
        }

        return rootContainer
    }

    private fun initViews(aRootView: FrameLayout) {
        rootLayout = aRootView.findViewById(R.id.player_layer_message__root)
        // The overlay starts hidden, and only showErrorMsg or showInfoMsg make it visible.
        rootLayout?.visibility = View.INVISIBLE
        errorMsgTv = aRootView.findViewById(R.id.player_layer_message__error_msg_tv)
        infoMsgTv = aRootView.findViewById(R.id.player_layer_message__info_msg_tv)
    }

    fun showErrorMsg(aErrorMsg: CharSequence) {
        Timber.d("show")
        // Once visible is true, a second message is ignored, so the first text stays on screen.
        if (!visible && layerManager != null && layerManager?.container != null && rootLayout != null) {
            rootLayout?.visibility = View.VISIBLE
            errorMsgTv?.visibility = View.VISIBLE
            errorMsgTv?.text = aErrorMsg
            // Hiding the other text keeps only one message on screen.
            infoMsgTv?.visibility = View.INVISIBLE

            visible = true
        }
    }

    fun showInfoMsg(aInfoMsg: CharSequence) {
        Timber.d("show")
        if (!visible && layerManager != null && layerManager?.container != null && rootLayout != null) {
            rootLayout?.visibility = View.VISIBLE
            infoMsgTv?.visibility = View.VISIBLE
            infoMsgTv?.text = aInfoMsg
            errorMsgTv?.visibility = View.INVISIBLE

            visible = true
        }
    }
}
