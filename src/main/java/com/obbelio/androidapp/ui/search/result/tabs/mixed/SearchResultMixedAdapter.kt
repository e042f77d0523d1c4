/*
 * Feeds a RecyclerView from two result lists: every huluSeries entry first, then the video assets.
 * Each asset is turned into a ULContentItem the first time its position is read, and the result is
 * cached by asset index. The adapter observes both lists and posts notifyDataSetChanged through a
 * Handler on any change. While attached, it keeps the RecyclerView so flexible-size holders can be
 * sized from a FixedItemStyle read from existing children and reused until the view type changes.
 * The cached items also support lookup by origin id and bulk clearing of watch-later and history
 * state.
 */
package com.obbelio.androidapp.ui.search.result.tabs.mixed

import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.obbelio.android.data.interactors.results.UpdatableContentList
import com.obbelio.androidapp.ui.FixedItemStyle
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator
import com.obbelio.androidapp.ui.common.list.cards.FlexibleSizeVH
import com.obbelio.androidapp.ui.genre.ContentViewType

class SearchResultMixedAdapter(val mixedContent: SearchResultMixedContent, private val contentItemCreator: ULContentItemCreator) :
        RecyclerView.Adapter<SearchResultMixedVH<*>>(), UpdatableContentList.UpdatableContentListObserver {

    /**
     * Handler() with no argument binds to the looper of the thread that creates the adapter, so
     * change callbacks are replayed on that thread.
     */
    val updateHandler = Handler()

    var recyclerView: RecyclerView? = null
    /**
     * Keyed by index within videoAssets, not by adapter position, and this class only ever adds
     * entries.
     */
    val convertedContentItems = mutableMapOf<Int, ULContentItem>()
    /**
     * Null means the style has to be measured from the RecyclerView's children on the next bind.
     */
    var fixedItemStyle: FixedItemStyle? = null

    init {
        mixedContent.huluSeries.registerObserver(this)
        mixedContent.videoAssets.registerObserver(this)
    }

    override fun onContentCollectionChanged() {
        updateHandler.post {
            notifyDataSetChanged()
        }
    }

    // Hulu series come first, followed by video assets that are converted to content items on first access
    fun getItemAtPosition(pos: Int): Any? {
        // With 3 series and 5 assets, position 4 maps to itemPos 1 (the second asset), and
        // position 8 falls past both lists and returns null.
        if (pos < mixedContent.huluSeries.size()) return mixedContent.huluSeries[pos]
        else if (pos - mixedContent.huluSeries.size() < mixedContent.videoAssets.size()) {
            val itemPos = pos - mixedContent.huluSeries.size()
            // Conversion runs once per index, so later binds reuse the same object and changes
            // made through its update methods persist.
            if (convertedContentItems[itemPos] == null) {
                convertedContentItems.put(itemPos, contentItemCreator.create(mixedContent.videoAssets[itemPos]))
            }
            return convertedContentItems[itemPos]
        } else return null
    }


    var contentViewType = ContentViewType.LIST
        set(value) {
            field = value
            // Dropping the cached style forces a fresh measurement for the new layout, and the
            // full refresh rebinds every row.
            fixedItemStyle = null
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultMixedVH<*> {
        return SearchResultMixedItemType.createViewHolder(parent, viewType, contentViewType)
    }

    override fun onBindViewHolder(holder: SearchResultMixedVH<*>, pos: Int) {
        val item = getItemAtPosition(pos)

        // A null item leaves the holder unbound, but the holder still goes through the sizing
        // below.
        item?.let { holder.bind(it) }

        // Sizing needs the attached RecyclerView. If no style can be read from its children yet,
        // the holder keeps its own layout params.
        if (holder is FlexibleSizeVH && recyclerView != null) {
            val itemStyle = fixedItemStyle ?: FixedItemStyle.getFromRecyclerChildren(recyclerView!!)
            itemStyle?.let {
                fixedItemStyle = it
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // size is read as width then height, and margins at indices 0, 1 and 3 as left,
                // top and bottom; index 2 is not applied here.
                layoutParams.width = it.size[0]
                layoutParams.height = it.size[1]
                layoutParams.leftMargin = it.margins[0]
                layoutParams.topMargin = it.margins[1]
                layoutParams.bottomMargin = it.margins[3]
                holder.itemView.layoutParams = layoutParams
                holder.itemView.invalidate()
            }

        }
    }

    /**
     * The count covers both lists, matching the split that getItemAtPosition uses.
     */
    override fun getItemCount(): Int = mixedContent.compoundSize()

    override fun getItemViewType(pos: Int): Int {
        // The item, which may be null for an out-of-range position, is handed to
        // SearchResultMixedItemType to pick the view type.
        return SearchResultMixedItemType.getItemType(getItemAtPosition(pos))
    }

    override fun onViewRecycled(holder: SearchResultMixedVH<*>) {
        holder?.unBind()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing the reference on detach means later binds skip sizing.
        this.recyclerView = null
    }

    fun findItemByOriginId(originId: String): ULContentItem? {
        // Only items already converted are searched, so assets never bound are not found.
        // mutableMapOf keeps insertion order, so the earliest converted match wins.
        return convertedContentItems.filterValues { it.originId == originId }.values.firstOrNull()
    }

    fun clearWatchLater() {
        convertedContentItems.filterValues { it.isInWatchLater }.values.forEach {
            it.updateWatchLater(false)
        }
    }

    fun clearHistory() {
        convertedContentItems.filterValues { it.historyPercentages > 0 }.values.forEach {
            // Only converted items with a positive percentage are passed -1.
            it.updateHistoryPercentages(-1)
        }
    }
}
