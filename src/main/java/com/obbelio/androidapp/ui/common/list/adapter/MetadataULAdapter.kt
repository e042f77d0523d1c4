/*
 * Keeps the history, watch-later and like values on ULMetadataItemFacade rows in step with changes
 * made elsewhere. Each method scans positions 0 until itemCount of mItems and keeps only the
 * facade items. The per-item updates then match on the originId of wrapped data that is a Content,
 * so facades wrapping other data are never touched by them. New values are written straight to the
 * facade properties.
 */
package com.obbelio.androidapp.ui.common.list.adapter

import com.obbelio.android.data.api.model.Content
import com.obbelio.android.data.api.model.MetadataContent
import com.obbelio.androidapp.ui.common.list.ContentList
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem
import com.obbelio.androidapp.ui.common.list.adapter.item.facade.ULMetadataItemFacade
import com.obbelio.androidapp.ui.common.list.cards.BindingStrategy

class MetadataULAdapter(contentList: ContentList<out MetadataContent, out ULItem>, bindingStrategy: BindingStrategy)
    : UpdatableListAdapter(contentList, bindingStrategy) {

    /**
     * Every matching facade gets the new history, not just the first, so duplicate originIds all
     * update.
     */
    fun updateContentHistory(originId: String, history: Int) {
        (0 until itemCount).map { mItems[it] }
                .filterIsInstance<ULMetadataItemFacade>()
                .forEach {
                    val item = it.metadata.data
                    if (item is Content) {
                        if (item.originId == originId)
                            it.history = history
                    }

                }
    }

    fun clearAllHistory() {
        (0 until itemCount).map { mItems[it] }
                .filterIsInstance<ULMetadataItemFacade>()
                .forEach {
                    // Unlike the per-item updates, this resets every facade to -1 whatever its
                    // wrapped data is.
                    it.history = -1
                }
    }

    fun updateWatchLater(originId: String, inWatchLater: Boolean) {
        (0 until itemCount).map { mItems[it] }
                .filterIsInstance<ULMetadataItemFacade>()
                .forEach {
                    val item = it.metadata.data
                    if (item is Content) {
                        if (item.originId == originId)
                            it.inWatchLater = inWatchLater
                    }
                }
    }

    fun clearAllWatchLater() {
        (0 until itemCount).map { mItems[it] }
                .filterIsInstance<ULMetadataItemFacade>()
                .forEach {
                    // Clears the flag on every facade without checking its current value.
                    it.inWatchLater = false
                }
    }


    /**
     * Uses the same matching as updateWatchLater, applied to the liked flag.
     */
    fun updateLike(originId: String, isLiked: Boolean) {
        (0 until itemCount).map { mItems[it] }
                .filterIsInstance<ULMetadataItemFacade>()
                .forEach {
                    val item = it.metadata.data
                    if (item is Content) {
                        if (item.originId == originId)
                            it.isLiked = isLiked
                    }
                }
    }
}
