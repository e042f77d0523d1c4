/*
 * Provides the buffering overlay: createView stores the layer manager, inflates the buffering
 * layout and keeps its root invisible. From then on, its visibility is left to the inherited
 * GmfUiLayer logic.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

import android.view.View
import android.widget.FrameLayout
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer

class BufferingLayer : GmfUiLayer() {

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager

        rootContainer = layerManager.activity.layoutInflater
            .inflate(R.layout.player_layer_bufferring, null) as FrameLayout

        if (rootContainer != null) {
            initViews(rootContainer!!)
        }

        return rootContainer
    }

    private fun initViews(rootContainer: FrameLayout) {
        rootLayout = rootContainer.findViewById(R.id.player_layer_buffering__root)
        rootLayout?.visibility = View.INVISIBLE
    }
}
