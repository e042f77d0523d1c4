/*
 * Holds one episode's identity, numbering, description, artwork, its videos and a summary of its
 * parent series; episode and season numbers may be null.
 */
package com.obbelio.android.data.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills series from the JSON key "Serie", not "series".
 */
data class HuluEpisode(
    val id: String,
    val title: String,
    val episodeNumber: Int?,
    val seasonNumber: Int?,
    val description: String?,
    val artworkUrl: String?,
    val artworkLargeUrl: String?,
    val videos: List<HuluVideo>,
    @SerializedName("Serie") val series: HuluSeriesMetadata
) : Serializable
