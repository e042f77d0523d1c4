/*
 * Adds lookups and bulk state resets over the ULContentItem rows of an updatable list adapter;
 * each method copies positions 0 until itemCount out of mItems and ignores other item kinds.
 */
package com.obbelio.androidapp.ui.common.list.adapter

import com.obbelio.android.data.api.model.Content
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.cards.BindingStrategy

class ContentULAdapter(contentList: ContentList<out Content, out ULItem>, bindingStrategy: BindingStrategy)
    : UpdatableListAdapter(contentList, bindingStrategy) {


    /**
     * Returns the first matching item or null; updateContentHistory relies on it and does nothing
     * when no item matches.
     */
    fun findItemByOriginId(originId: String): ULContentItem? {

        return (0 until itemCount).map { mItems[it] }
                .filterIsInstance<ULContentItem>()
                .find { it.originId == originId }
    }

    fun clearAllWatchLater() {
        (0 until itemCount).map { mItems[it] }
                .filterIsInstance<ULContentItem>()
                .forEach {
                    if (it.isInWatchLater)
                        it.updateWatchLater(false)
                }
    }


    fun updateContentHistory(originId: String, history: Int) {
        findItemByOriginId(originId)?.updateHistoryPercentages(history)
    }


    fun clearAllHistory() {
        (0 until itemCount).map { mItems[it] }
                .filterIsInstance<ULContentItem>()
                .forEach {
                    // Items at 0 are left alone, while any positive percentage is reset to -1.
                    if (it.getHistoryPercentages() > 0)
                        it.updateHistoryPercentages(-1)
                }
    }

    fun reverse() {
        // Reverses the backing list in place, then notifies so that every bound row is redrawn in
        // the new order.
        mItems.reverse()
        notifyDataSetChanged()
    }

}
