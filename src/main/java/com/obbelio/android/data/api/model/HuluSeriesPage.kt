/*
 * Pairs a list of HuluSeries with an Int total; like HuluEpisodesPage, it is not Serializable.
 */
package com.obbelio.android.data.api.model

data class HuluSeriesPage(
    val items: List<HuluSeries>,
    val total: Int
)
