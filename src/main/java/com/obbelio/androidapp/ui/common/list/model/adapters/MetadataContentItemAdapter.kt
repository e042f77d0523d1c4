/*
 * Wraps MetadataContent as a METADATA list item and derives a rounded watch percentage from its
 * history, which callers may also overwrite.
 */
package com.obbelio.androidapp.ui.common.list.model.adapters

import com.obbelio.android.data.api.model.Content
import com.obbelio.android.data.api.model.CustomerInfo
import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.androidapp.ui.common.list.model.BaseListItem
import com.obbelio.androidapp.ui.common.list.model.MetadataContentListItem

class MetadataContentItemAdapter(val metadata: MetadataContent) : MetadataContentListItem {

    override fun getItemType(): BaseListItem.Type {
        return BaseListItem.Type.METADATA
    }

    override fun getItem(): MetadataContent {
        return metadata
    }

    // Caches the rounded watch percentage once computed or explicitly set
    private var resumeContentPercentage: Int? = null
    /**
     * The getter returns the cached or set value first. Otherwise, when data is a Content with
     * customer history, it rounds the percentage (42.5 becomes 43) and caches it. In every other
     * case it returns -1, which is not cached, so later reads check the metadata again.
     */
    var history: Int?
        get() {
            if (resumeContentPercentage != null) {
                return resumeContentPercentage
            }
            val data = metadata.data
            if (data is Content) {
                val customerInfo: CustomerInfo? = data.customerInfo
                if (customerInfo != null && customerInfo.history != null) {
                    resumeContentPercentage =
                        Math.round(customerInfo.history!!.percentage).toInt()
                    return resumeContentPercentage
                }
            }
            return -1
        }
        set(history) {
            // Setting null clears the cache, so the next read recomputes the percentage from the
            // metadata.
            resumeContentPercentage = history
        }
}
