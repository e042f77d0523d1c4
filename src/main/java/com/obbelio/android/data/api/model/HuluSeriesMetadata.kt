/*
 * Short series summary carried by each HuluEpisode; unlike HuluSeries, its artworkUrl cannot be
 * null.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class HuluSeriesMetadata(
    val id: String,
    val title: String,
    val genre: String?,
    val artworkUrl: String
) : Serializable
