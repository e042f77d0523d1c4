/*
 * Supplies a one-element list of conversions that wraps MetadataContent in a
 * MetadataContentItemAdapter, with getClazz naming MetadataContent as the source class.
 */
package com.obbelio.androidapp.ui.common.list.convert

import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.androidapp.ui.common.list.model.MetadataContentListItem
import com.obbelio.androidapp.ui.common.list.model.adapters.MetadataContentItemAdapter

object MetadataContentConversionsProvider {
    val conversions = ArrayList<Conversion<*, *>>().apply {
        add(object : Conversion<MetadataContent, MetadataContentListItem> {
            override fun getClazz(): Class<MetadataContent> {
                return MetadataContent::class.java
            }

            // Each call builds a fresh adapter, so a watch percentage set through an earlier
            // adapter's history is not carried over to the new one.
            override fun convert(item: MetadataContent): MetadataContentItemAdapter {
                return MetadataContentItemAdapter(item)
            }
        })
    }
}
