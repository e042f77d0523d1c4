/*
 * Builds one conversion for each of the content model classes Serie, Movie, Episode and
 * VideoAsset, and each conversion hands its item to the shared ULContentItemCreator. Unlike the
 * singleton providers, each instance fills its own list in init, bound to the creator passed in,
 * so entries appear in the order the four classes are added.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.Content
import com.obbelio.android.data.api.model.Episode
import com.obbelio.android.data.api.model.Movie
import com.obbelio.android.data.api.model.Serie
import com.obbelio.android.data.api.model.VideoAsset
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator

class ContentItemConversionsProvider(private val mContentItemCreator: ULContentItemCreator) {

    val conversions = ArrayList<ContentListItemConversion<*, *>>()

    init {

        addConversions(Serie::class.java)
        addConversions(Movie::class.java)
        addConversions(Episode::class.java)
        addConversions(VideoAsset::class.java)
    }

    /**
     * Each call appends a conversion whose clazz is the given class; calling it twice with the
     * same class adds a duplicate entry.
     */
    private fun <Convertible : Content> addConversions(aConvertibleClass: Class<Convertible>) {
        conversions.add(object : ContentListItemConversion<Convertible, ULContentItem> {

            override val clazz: Class<Convertible>
                get() = aConvertibleClass

            override fun convert(item: Convertible): ULContentItem {
                return mContentItemCreator.create(item)
            }
        })
    }
}
