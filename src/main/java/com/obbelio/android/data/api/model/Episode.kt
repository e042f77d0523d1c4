/*
 * Describes one episode of a series and implements Content and Metadata, so it can be handled like
 * other content, with contentType fixed to Episode. Gson reads vodSettings from the JSON key
 * VODSettings. Ordering uses episodeNumber alone, both through Comparable and through the
 * EpisodeComparator wrapper, so sorting gives ascending episode numbers.
 */
package com.obbelio.android.data.api.model

import com.google.gson.annotations.SerializedName

import java.util.Comparator
import java.util.Date

data class Episode(
    override val id: String,
    override val originId: String,
    val serieId: String,
    val serieOriginId: String,
    var serieTitle: String,
    override val title: String,
    val episodeNumber: Int,
    override val country: String?,
    override val actors: String?,
    override val directors: String?,
    override val languageSets: List<LanguageSet>?,
    override val genres: List<Genre>?,
    override val qualities: List<String>?,
    override val synopsis: Synopsis?,
    @SerializedName("VODSettings") override val vodSettings: List<VODSetting>?,
    override val customerInfo: CustomerInfo?,
    override val duration: Int?,
    override val releaseDate: Date?,
    override var channel: ChannelMetadata?) : Content, Metadata,
    Comparable<Episode> {

    override val contentType
        get() = ContentType.Episode

    /**
     * This flag and the next are declared in the class body, so the data class's equals, hashCode
     * and copy ignore them.
     */
    var isUpcoming: Boolean = false
    var isSerieFinished = true

    /**
     * Two different episodes with the same number compare as 0 here, even though equals treats
     * them as unequal.
     */
    override fun compareTo(other: Episode): Int = episodeNumber.compareTo(other.episodeNumber)
    
    class EpisodeComparator : Comparator<Episode> {
        override fun compare(episodeOne: Episode, episodeTwo: Episode): Int =
            episodeOne.compareTo(episodeTwo)
    }
}
