/*
 * Pairs the two updatable result lists of a mixed search page and exposes them as one sequence,
 * huluSeries entries first and then video assets. compoundSize and getItemFromFirstPages use the
 * same split as the adapter, and positions past both lists yield null.
 */
package com.obbelio.androidapp.ui.search.result.tabs.mixed

import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.android.data.interactors.results.UpdatableContentList

data class SearchResultMixedContent(val videoAssets: UpdatableContentList<VideoAsset>,
                                    val huluSeries: UpdatableContentList<HuluSeries>) {
    fun compoundSize(): Int {
        return huluSeries.size() + videoAssets.size()
    }

    fun getItemFromFirstPages(pos: Int): Any? {
        if (pos < huluSeries.size()) return huluSeries[pos]
        else if (pos - huluSeries.size() < videoAssets.size()) return videoAssets[pos - huluSeries.size()]
        else return null
    }

}
