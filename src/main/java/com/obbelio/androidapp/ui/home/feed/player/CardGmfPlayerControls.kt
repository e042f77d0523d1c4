/*
 * A UI layer that holds the card's mute button. createView inflates the layout and routes button
 * clicks to the listener, and updateViews sets the icon from the listener's mute state.
 * setListener must come before createView for the first icon to match the real state.
 */
package com.obbelio.androidapp.ui.home.feed.player

import android.widget.FrameLayout
import android.widget.ImageButton

import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.player.gmf.GmfUiLayer

class CardGmfPlayerControls : GmfUiLayer() {

    private var layerListener: CardGmfPlayerControlsListener? = null

    override fun createView(layerManager: LayerManager): FrameLayout? {
        this.layerManager = layerManager
        val frameLayout = this.layerManager!!.activity.layoutInflater.inflate(R.layout.card_player_controls_layer, null) as FrameLayout
        rootContainer = frameLayout
        rootContainer?.let { initView(it) }
        return rootContainer
    }

    private fun initView(frameLayout: FrameLayout) {
        rootLayout = frameLayout.findViewById(R.id.card_player_controls_layer__root)
        frameLayout.findViewById<ImageButton>(R.id.card_player_controls_layer__mute_btn)?.setOnClickListener {
            layerListener?.onMuteClick()
        }
        updateViews()
    }

    fun updateViews() {
        rootLayout?.findViewById<ImageButton>(R.id.card_player_controls_layer__mute_btn)?.setImageResource(
                if(layerListener?.isMuted() ?: true) R.drawable.ic_mute else R.drawable.ic_volume)
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setListener(layerListener: CardGmfPlayerControlsListener): CardGmfPlayerControls {
        this.layerListener = layerListener
        return this
    }

    interface CardGmfPlayerControlsListener {
        fun isMuted(): Boolean
        fun onMuteClick()
    }

}
