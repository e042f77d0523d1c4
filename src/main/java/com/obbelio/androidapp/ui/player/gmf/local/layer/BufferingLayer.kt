/*
 * Inflates the buffering layout as a player layer and leaves its root invisible at creation.
 * Nothing else is overridden, so show and hide come from GmfUiLayer.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer

class BufferingLayer : GmfUiLayer() {

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager
        val activity: Activity = layerManager.activity
        rootContainer = activity.layoutInflater.inflate(R.layout.player_layer_bufferring, null) as FrameLayout
        rootContainer?.let(this::initViews)

        return rootContainer
    }

    private fun initViews(rootContainer: FrameLayout) {
        // If the id is absent, rootLayout is null and the visibility step is skipped.
        rootLayout = rootContainer.findViewById(R.id.player_layer_buffering__root) as FrameLayout?
        rootLayout?.visibility = View.INVISIBLE
    }
}
