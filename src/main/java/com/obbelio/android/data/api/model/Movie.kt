/*
 * Describes a movie as both Content and Metadata, with every constructor property overriding a
 * member of those interfaces.
 */
package com.obbelio.android.data.api.model

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * vodSettings is read from the JSON key VODSettings, and channel is the only property declared
 * var, so it can be reassigned after construction.
 */
data class Movie(
        override val id: String,
        override val originId: String,
        override val title: String,
        override val country: String?,
        override val actors: String?,
        override val directors: String?,
        override val languageSets: List<LanguageSet>?,
        override val genres: List<Genre>?,
        override val qualities: List<String>?,
        override val synopsis: Synopsis?,
        @SerializedName("VODSettings") override val vodSettings: List<VODSetting>?,
        override val customerInfo: CustomerInfo?,
        override val duration: Int,
        override val releaseDate: Date?,
        override var channel: ChannelMetadata?
) : Content, Metadata {

    /**
     * Computed on each access rather than stored, so every instance reports Movie.
     */
    override val contentType: ContentType get() = ContentType.Movie
}
