/*
 * A data class holding one episode's catalogue record, typically filled from API JSON by Gson. It
 * implements the shared Content and Metadata members and adds series linkage and the episode
 * number.
 */
package com.obbelio.android.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class EpisodeMetadata  (override val id: String,
                             override val originId: String,
                             override val title: String,
                             override val country: String?,
                             override val actors: String?,
                             override val directors: String?,
                             override val genres: List<Genre>,
                             override val synopsis: Synopsis?,
                             override val languageSets: List<LanguageSet>?,
                             @SerializedName("VODSettings") override val vodSettings: List<VODSetting>?,
                             override val duration: Int?,
                             override val releaseDate: Date,
                             override val qualities: List<String>?,

                             val serieId: String,
                             val serieTitle: String,
                             val serieOriginId: String,
                             val episodeNumber: Int,
                             override var channel: ChannelMetadata?,
                             override val customerInfo: CustomerInfo?,
) : Content, Metadata {
    /**
     * The type is fixed, so any code that switches on contentType treats every instance as an
     * episode.
     */
    override val contentType get() = ContentType.Episode
}
