/*
 * Provides the single conversion from MetadataContent to ULMetadataItemFacade, keyed by
 * MetadataContent::class.java and created once when the object is first accessed.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.androidapp.ui.common.list.adapter.item.ULMetadataItem
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULMetadataItemFacade

internal object MetadataContentConversionsProvider {

    val conversions: ArrayList<ContentListItemConversion<*, *>>

    init {
        conversions = ArrayList()
        conversions.add(object : ContentListItemConversion<MetadataContent, ULMetadataItem> {

            override val clazz: Class<MetadataContent>
                get() = MetadataContent::class.java

            // The override narrows the declared ULMetadataItem result to the facade type, which
            // Kotlin allows only for a subtype.
            override fun convert(item: MetadataContent): ULMetadataItemFacade {
                return ULMetadataItemFacade(item)
            }
        })
    }
}
