/*
 * Supplies two conversions, HuluSeries to ULHuluSeriesItem and HuluEpisode to ULHuluEpisodeItem,
 * each keyed by its model class through clazz. Both are added at once with addAll, series first,
 * when the object is first accessed, and each builds its item directly from the model.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.HuluEpisode
import com.obbelio.android.data.api.model.HuluSeries
import com.obbelio.androidapp.ui.common.list.adapter.item.ULHuluEpisodeItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULHuluSeriesItem

internal object HuluConversionsProvider {

    val conversions: ArrayList<ContentListItemConversion<*, *>>

    init {
        conversions = ArrayList()
        // The explicit star-projected type argument lets listOf hold both differently typed
        // conversions in a list that matches the conversions element type.
        conversions.addAll(listOf<ContentListItemConversion<*, *>>(
                object : ContentListItemConversion<HuluSeries, ULHuluSeriesItem> {

                    override val clazz: Class<HuluSeries>
                        get() = HuluSeries::class.java

                    override fun convert(item: HuluSeries): ULHuluSeriesItem {
                        return ULHuluSeriesItem(item)
                    }
                },
                object : ContentListItemConversion<HuluEpisode, ULHuluEpisodeItem> {

                    override val clazz: Class<HuluEpisode>
                        get() = HuluEpisode::class.java

                    override fun convert(item: HuluEpisode): ULHuluEpisodeItem {
                        return ULHuluEpisodeItem(item)
                    }
                }
        )
        )
    }
}
