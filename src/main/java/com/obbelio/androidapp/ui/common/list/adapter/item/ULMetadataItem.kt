/*
 * Marks a list item that carries a MetadataContent through its item property.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item

import com.obbelio.android.data.api.model.MetadataContent

interface ULMetadataItem : ULItem {
    val item: MetadataContent
}
