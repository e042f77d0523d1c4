/*
 * Holds the player state plus watch time and position for one session report, compared only by
 * session id and watch figures.
 */
package com.obbelio.androidapp.ui.player.event.observer

import com.obbelio.androidapp.ui.player.event.PlayerEventData

data class VideoPlayEventInitialInfo(val playerEventData: PlayerEventData,
                                     val watchTime: Int, val watchPos: Int) {
    /**
     * Read once at construction from the resolved play item, so equality keys off this snapshot.
     */
    val videoSessionId: String = playerEventData.playItem.videoSessionID

    /**
     * Infos with equal session id, watch time and position are equal even if their player event
     * data differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as VideoPlayEventInitialInfo

        if (videoSessionId != other.videoSessionId) return false
        if (watchTime != other.watchTime) return false
        if (watchPos != other.watchPos) return false

        return true
    }

    override fun hashCode(): Int {
        var result = watchTime
        result = 31 * result + watchPos
        result = 31 * result + videoSessionId.hashCode()
        return result
    }

}
