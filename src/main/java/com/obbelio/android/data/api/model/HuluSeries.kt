/*
 * Describes a series: id, title and episodesCount are required, while description, genre, artwork
 * and release date may be null.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable
import java.util.Date

data class HuluSeries(
    val id: String,
    val title: String,
    val description: String?,
    val genre: String?,
    val artworkUrl: String?,
    val episodesCount: Int,
    val releaseDate: Date?
) : Serializable
