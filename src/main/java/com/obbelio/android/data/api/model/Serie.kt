/*
 * Series record that serves as both Content and Metadata, adding series-only fields for finished
 * state and episode count.
 */
package com.obbelio.android.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * With Gson, the JSON key "VODSettings" fills vodSettings. isFinished is true when built from
 * Kotlin without that argument.
 */
data class Serie(override val id: String,
            override val originId: String,
            override val title: String,
            override val country: String?,
            override val actors: String?,
            override val directors: String?,
            override val languageSets: List<LanguageSet>?,
            @SerializedName("VODSettings") override val vodSettings: List<VODSetting>?,
            override val customerInfo: CustomerInfo?,
            override val genres: List<Genre>?,
            override val qualities: List<String>?,
            override val synopsis: Synopsis?,
            override val duration: Int,
            override val releaseDate: Date?,
            val isFinished: Boolean = true,
            val episodesNumber: Int,
            override var channel: ChannelMetadata?) : Content, Metadata {
    /**
     * Computed rather than stored, so every Serie reports ContentType.Serie, whatever data it was
     * built from.
     */
    override val contentType: ContentType
        get() = ContentType.Serie
}
