/*
 * Maps mixed search list items to integer view types and back to view holders. The enum ordinal is
 * the type value that links getItemType to createViewHolder.
 */
package com.obbelio.androidapp.ui.search.result.tabs.mixed

import android.view.ViewGroup
import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.genre.ContentViewType

enum class SearchResultMixedItemType {
    CONTENT,
    HULU_SERIES,
    UNKNOWN;

    companion object {

        /**
         * Example: a HuluSeries item returns 1, while null or any other object returns 2, the
         * ordinal of UNKNOWN.
         */
        fun getItemType(item: Any?): Int {
            return when (item) {
                is ULContentItem -> CONTENT.ordinal
                is HuluSeries -> HULU_SERIES.ordinal
                else -> UNKNOWN.ordinal
            }
        }

        fun createViewHolder(parent: ViewGroup, type: Int, viewType: ContentViewType): SearchResultMixedVH<*> {
            // Reordering the constants changes every ordinal, and a type outside 0 to 2 throws an
            // index exception here.
            return when(SearchResultMixedItemType.values()[type]) {
                // LIST picks the horizontal holder; any other ContentViewType picks the vertical
                // one.
                CONTENT ->
                    if (viewType == ContentViewType.LIST)
                        SearchResultMixedVH.SearchResultMixedVideoAssetHorizontalVH(parent)
                    else
                        SearchResultMixedVH.SearchResultMixedVideoAssetVerticalVH(parent)
                HULU_SERIES ->
                    if (viewType == ContentViewType.LIST)
                        SearchResultMixedVH.SearchResultMixedHuluSeriesHorizontalVH(parent)
                    else
                        SearchResultMixedVH.SearchResultMixedHuluSeriesVerticalVH(parent)
                else -> SearchResultMixedVH.SearchResultMixedLoadingVH(parent)
            }
        }
    }
}
