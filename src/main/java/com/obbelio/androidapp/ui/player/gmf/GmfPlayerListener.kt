/*
 * Callback contract through which the player reports playback progress with duration and buffer
 * percentage, discrete events and state changes.
 */
package com.obbelio.androidapp.ui.player.gmf

import com.obbelio.androidapp.ui.player.event.PlayerEvent
import com.obbelio.androidapp.ui.player.state.PlayerState

interface GmfPlayerListener
{
    fun onNewProgress(currentPosition: Int, duration: Int, bufferPercentage: Int)
    fun onNewEvent(event: PlayerEvent)
    fun onNewState(state: PlayerState)
}
