/*
 * Overlays either an error or an info message on the player. createView must run first: it keeps
 * the layer manager, inflates the layout and finds the text views, leaving the root hidden. Each
 * show method then reveals the root with one text view visible and the other hidden, and sets
 * visible.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer
import timber.log.Timber

/**
 * Layer to show an error or info message on GMF player.
 */
class MessageLayer : GmfUiLayer() {

    private var errorMsgTv: TextView? = null
    private var infoMsgTv: TextView? = null

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager
        val activity: Activity = layerManager.activity
        rootContainer = activity.layoutInflater.inflate(R.layout.player_layer_message, null) as FrameLayout
        rootContainer?.let {
            initViews(it)
        }
        return rootContainer
    }

    /**
     * The root starts invisible, and only the show methods make it visible.
     */
    private fun initViews(rootContainer: FrameLayout) {
        rootLayout = rootContainer.findViewById<View>(R.id.player_layer_message__root) as FrameLayout?
        rootLayout?.visibility = View.INVISIBLE
        errorMsgTv = rootContainer.findViewById<View>(R.id.player_layer_message__error_msg_tv) as TextView?
        infoMsgTv = rootContainer.findViewById<View>(R.id.player_layer_message__info_msg_tv) as TextView?
    }

    fun showErrorMsg(aErrorMsg: CharSequence) {
        Timber.d("show")
        // Acts only once createView has found the views and a container exists; while visible is
        // true, later calls of either show method leave the current message in place.
        if (!visible && layerManager?.container != null && rootLayout != null) {
            rootLayout?.visibility = View.VISIBLE
            errorMsgTv?.visibility = View.VISIBLE
            errorMsgTv?.text = aErrorMsg
            infoMsgTv?.visibility = View.INVISIBLE
            visible = true
        }
    }

    fun showInfoMsg(aInfoMsg: CharSequence) {
        Timber.d("show")
        if (!visible && layerManager?.container != null && rootLayout != null) {
            rootLayout?.visibility = View.VISIBLE
            infoMsgTv?.visibility = View.VISIBLE
            infoMsgTv?.text = aInfoMsg
            errorMsgTv?.visibility = View.INVISIBLE
            visible = true
        }
    }
}
