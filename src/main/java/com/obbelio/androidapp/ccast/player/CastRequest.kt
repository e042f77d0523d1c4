/*
 * Gson payload sent to start casting: an asset id, an optional user, the audio and optional
 * subtitle language, and a resume position.
 */
package com.obbelio.androidapp.ccast.player

import com.google.gson.annotations.SerializedName

data class CastRequest(
        @SerializedName("id")
        val id: String,
        @SerializedName("userId")
        val userId: String?,
        @SerializedName("lang")
        val lang: CastLanguageInfo,
        @SerializedName("resumePos")
        val resumePos: Long
) {
    /**
     * Audio is declared non-null and subtitle nullable.
     */
    data class CastLanguageInfo(
            @SerializedName("audio")
            val audio: String,
            @SerializedName("subtitle")
            val subtitle: String?
    )
}
