/*
 * Bundles a played item with its playback position, duration and optional extras.
 */
package com.obbelio.androidapp.ui.player.event

import android.os.Bundle

import com.obbelio.androidapp.ui.player.entities.PlayItem
import com.obbelio.androidapp.ui.player.entities.PlaybackQueue

data class PlayerEventData(
    private val item: PlayItem,
    val positionSeconds: Int,
    val durationSeconds: Int,
    val extraData: Bundle?
) {

    /**
     * A queue resolves to its current entry; any other item is used as is.
     */
    val playItem: PlayItem = when (item) {
        is PlaybackQueue -> item.getCurrent()
        else -> item
    }
}
