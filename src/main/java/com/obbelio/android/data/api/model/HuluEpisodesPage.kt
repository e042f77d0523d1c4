/*
 * Pairs a list of episodes with an Int total; unlike its items, it is not Serializable.
 */
package com.obbelio.android.data.api.model

data class HuluEpisodesPage(
    val items: List<HuluEpisode>,
    val total: Int
)
