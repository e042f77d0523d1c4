/*
 * Extends UpdatableListAdapter with a lookup and bulk resets over the ContentItem entries among
 * its items. Other BaseListItem kinds are skipped. Each method walks positions 0 until itemCount,
 * casts the mItems entries to BaseListItem and keeps only the ContentItem ones.
 */
package com.obbelio.androidapp.ui.common.list

import com.obbelio.android.data.api.model.Content
import com.obbelio.androidapp.ui.common.list.model.BaseListItem
import com.obbelio.androidapp.ui.common.list.model.ContentItem

class ContentUpdatableListAdapter(
        items: ContentItems<out Content, out BaseListItem>,
        bindingStrategy: BindingStrategy
) : UpdatableListAdapter(items, bindingStrategy) {

    /**
     * Returns the first ContentItem whose originId matches, or null when none matches; later
     * duplicates are never reached.
     */
    fun findItemByOriginId(originId: String): ContentItem? {
        return (0 until itemCount)
                .map { mItems[it] as BaseListItem }
                .filter { it is ContentItem }
                .map { it as ContentItem }
                .find { it.originId == originId }
    }

    /**
     * Calls updateWatchLater(false) only on items currently flagged as in watch later; the rest
     * are left untouched.
     */
    fun clearAllWatchLater() {
        val items = (0 until itemCount)
                .map { mItems[it] as BaseListItem }
                .filter { it is ContentItem }
                .map { it as ContentItem }

        items
                .filter { it.isInWatchLater }
                .forEach { it.updateWatchLater(false) }
    }

    /**
     * Resets only items with positive history progress to -1; items at 0 or below are skipped.
     */
    fun clearAllHistory() {
        val items = (0 until itemCount)
                .map { mItems[it] as BaseListItem }
                .filter { it is ContentItem }
                .map { it as ContentItem }

        items
                .filter { it.historyPercentages > 0 }
                .forEach { it.updateHistoryPercentages(-1) }
    }

}
