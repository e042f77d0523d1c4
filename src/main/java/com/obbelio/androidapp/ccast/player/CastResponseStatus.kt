/*
 * Models the receiver's status report: the application state, an optional media outcome, player
 * position details and the playing video asset, all read by Gson through their serialized names.
 */
package com.obbelio.androidapp.ccast.player

import com.google.gson.annotations.SerializedName
import com.obbelio.android.data.api.model.VideoAsset

data class CastResponseStatus(
        @SerializedName("state")
        val appState: CastAppState,
        @SerializedName("reason")
        val mediaState: CastMediaState?,
        @SerializedName("player")
        val playerInfo: CastPlayerInfo?,
        @SerializedName("videoAsset")
        val videoAsset: VideoAsset?
) {

    enum class CastAppState {
        IDLE,
        PLAYING_AD,
        PLAYING_CONTENT
    }

    enum class CastPlayerState {
        PLAYING,
        PAUSED,
        IDLE,
        BUFFERING
    }

    /**
     * Filled from the JSON key "reason" into mediaState, while the key "state" fills appState.
     */
    enum class CastMediaState {
        FINISHED,
        ERROR
    }

    /**
     * currentTime and duration arrive as doubles; selectedLangIdx is nullable, so Gson leaves it
     * null when the JSON omits it.
     */
    data class CastPlayerInfo(
            @SerializedName("playerState")
            val playerState: CastPlayerState,
            @SerializedName("currentTime")
            val currentTime: Double,
            @SerializedName("duration")
            val duration: Double,
            @SerializedName("selectedLangIdx")
            val selectedLangIdx: Int?
    )
}
