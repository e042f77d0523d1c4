/*
 * Wraps a MetadataContent as a METADATA list item and adds three lazily derived fields for watch
 * progress, watch-later state and liked state. Each getter returns a stored value when there is
 * one. Otherwise it reads the customer info, if the data is a Content, then stores and returns the
 * result. Assigning null makes the next read derive the value again.
 */
package com.obbelio.androidapp.ui.common.list.adapter.item.facade

import com.obbelio.android.data.api.model.Content
import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULMetadataItem

class ULMetadataItemFacade(val metadata: MetadataContent) : ULMetadataItem {

    // Unless set explicitly, the value is derived from the content's customer info once and cached
    var history: Int? = null
        get() {
            if (null != field) return field

            // Data that is null or not a Content leads to a progress of 0.
            val content = metadata.data as? Content

            val history = content
                ?.customerInfo
                ?.history

            val percentage = if (null != content && null != history) {
                history.percentage
            } else {
                0.0
            }

            // Math.round rounds half up, so 49.5 gives 50 and 12.4 gives 12.
            field = Math.round(percentage).toInt()

            return field
        }

    var inWatchLater: Boolean? = null
        get() {
            if (null != field) return field

            val watchLater = (metadata.data as? Content)
                ?.customerInfo
                ?.watchLaterAddedTimestamp

            // Any timestamp counts as added. A false result from missing info is cached the same
            // way as true.
            field = null != watchLater

            return field
        }


    var isLiked: Boolean? = null
        get() {
            if (null != field) return field

            val likeAddedTimestamp = (metadata.data as? Content)
                ?.customerInfo
                ?.likeAddedTimestamp

            // As with watch later, any like timestamp means liked, and missing data gives a cached
            // false.
            field = null != likeAddedTimestamp

            return field
        }

    override val item: MetadataContent
        get() = metadata

    override fun getItemType(): ULItem.Type
        = ULItem.Type.METADATA

}
