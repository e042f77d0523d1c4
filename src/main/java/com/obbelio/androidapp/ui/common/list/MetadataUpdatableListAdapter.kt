/*
 * Extends UpdatableListAdapter to change the history value of its MetadataContentItemAdapter
 * entries. Each method scans positions 0 until itemCount of mItems and ignores other item kinds.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.Content
import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.androidapp.ui.common.list.model.BaseListItem
import com.obbelio.androidapp.ui.common.list.model.adapters.MetadataContentItemAdapter

class MetadataUpdatableListAdapter(
        items: ContentItems<out MetadataContent, out BaseListItem>,
        bindingStrategy: BindingStrategy
) : UpdatableListAdapter(items, bindingStrategy) {

    /**
     * Sets history on every entry whose metadata data is Content with this originId, so duplicates
     * all change; entries whose data is not Content are skipped.
     */
    fun updateContentHistory(originId: String, history: Int) {
        (0 until itemCount)
                .map { mItems[it] as BaseListItem }
                .filter { it is MetadataContentItemAdapter }
                .map { it as MetadataContentItemAdapter }
                .forEach {
                    val data = it.metadata.data
                    if (data is Content && data.originId == originId) {
                        it.history = history
                    }
                }
    }

    fun clearAllHistory() {
        (0 until itemCount)
                .map { mItems[it] as BaseListItem }
                .filter { it is MetadataContentItemAdapter }
                .map { it as MetadataContentItemAdapter }
                .forEach {
                    // Writes -1 to every entry unconditionally, unlike
                    // ContentUpdatableListAdapter.clearAllHistory, which only resets positive
                    // values.
                    it.history = -1
                }
    }
}
