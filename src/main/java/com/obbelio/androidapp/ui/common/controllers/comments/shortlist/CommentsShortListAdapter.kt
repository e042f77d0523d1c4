/*
 * Shows the latest comments in a RecyclerView sized to maxAvailableLines text lines of measuredTv
 * and clears them after five quiet seconds. addItem measures the text against measuredTv's inner
 * width to get its line count. It then appends, scrolls to the new item and rebinds the tail so
 * holders get the current visible count. Each addition restarts a 5000 ms Handler message, whose
 * weakly held callback empties the list.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.shortlist

import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.obbelio.android.data.api.model.Comment
import com.obbelio.androidapp.ui.common.controllers.comments.list.CommentVH.CommentVHFullscreenTop
import java.lang.ref.WeakReference
import java.util.LinkedList

class CommentsShortListAdapter(private val maxAvailableLines: Int,
                               private val measuredTv: TextView?) : RecyclerView.Adapter<CommentVHFullscreenTop>(),
        CommentsShortList {
    /**
     * Oldest first; the newest comment is always at the end.
     */
    private lateinit var items: LinkedList<MeasuredComment>
    private lateinit var handler: Handler
    private var recyclerView: RecyclerView? = null
    private var recyclerHeight: Int? = null
    /**
     * Number of newest items whose line counts fit within maxAvailableLines together.
     */
    private var currentlyVisibleItems: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentVHFullscreenTop {
        return CommentVHFullscreenTop(parent)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CommentVHFullscreenTop, position: Int) {
        val commentToAdd = items[position]
        holder.bind(commentToAdd.comment, itemCount - 1, currentlyVisibleItems)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun addItem(item: Comment) {
        // The height is set once, on the first added item, and never recomputed.
        if (recyclerHeight == null) {
            setRecyclerHeight()
        }
        val reqLines = calculateRequestedLines(item.text)
        addComment(item, reqLines)
        clearPrevious()
        // Removing the queued message first makes the clear fire 5 s after the latest item, not
        // the first.
        handler.removeMessages(CLEAR_SHORT_LIST_MSG_CODE)
        handler.sendEmptyMessageDelayed(CLEAR_SHORT_LIST_MSG_CODE, CLEAR_SHORT_LIST_TIMEOUT_MILLIS)
    }

    private fun addComment(comment: Comment, reqLines: Int) {
        items.add(MeasuredComment(comment, reqLines))
        notifyItemInserted(itemCount - 1)
        recyclerView?.scrollToPosition(itemCount - 1)
    }

    private fun clearPrevious() {
        currentlyVisibleItems = getCurrentlyVisibleItems()
        // Example: maxAvailableLines 3, 10 items, 2 visible gives max(0, 10-1-3-2) = 4, so
        // positions 4 to 9 are rebound.
        var lastToStayCoveredIndex = Math.max(0, itemCount - 1 - maxAvailableLines - currentlyVisibleItems)
        notifyItemRangeChanged(lastToStayCoveredIndex, itemCount - lastToStayCoveredIndex)
    }


    private fun getCurrentlyVisibleItems(): Int {
        var total = 0
        var visibleItems = 0
        for (item in items.lastIndex.downTo(0)) {
            total += items[item].lines
            if (total > maxAvailableLines) break
            visibleItems++
        }
        return visibleItems
    }

    override fun removeAllItems() {
        items.clear()
        currentlyVisibleItems = 0
        notifyDataSetChanged()
    }

    private fun calculateRequestedLines(commentText: String): Int {
        var requestedLines = maxAvailableLines
        measuredTv?.let { tv ->
            val textWidth = tv.paint.measureText(commentText)
            val width = tv.measuredWidth - tv.paddingRight - tv.paddingLeft
            // Example: text 450 px wide in 200 px gives ceil(2.25) = 3, capped at
            // maxAvailableLines. Without measuredTv every comment counts as maxAvailableLines.
            val calculated = Math.ceil((textWidth / width).toDouble()).toInt()
            requestedLines = Math.min(maxAvailableLines, calculated)
        }
        return requestedLines
    }

    private fun setRecyclerHeight() {
        measuredTv?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            val margins = lp.bottomMargin + lp.topMargin
            // Example: maxAvailableLines 3, a 40 px view and 8 px of vertical margins give 144 px.
            // The layout params must be MarginLayoutParams or the cast throws.
            val oneLineHeight = it.measuredHeight + margins
            recyclerHeight = maxAvailableLines * oneLineHeight
            // Applied only if onAttachedToRecyclerView has already stored the RecyclerView.
            recyclerView?.layoutParams?.height = recyclerHeight!!
        }
    }

    private data class MeasuredComment(val comment: Comment, val lines: Int)

    companion object {
        const val CLEAR_SHORT_LIST_MSG_CODE = 0;
        const val CLEAR_SHORT_LIST_TIMEOUT_MILLIS = 5000L
    }

    init {
        items = LinkedList()
        handler = Handler(ClearLineCallback(this))
    }

    /**
     * Holds the adapter through a WeakReference so a queued clear message does not keep it
     * reachable; returning false lets the Handler's own handleMessage run too.
     */
    class ClearLineCallback(adapter: CommentsShortListAdapter) : Handler.Callback {
        private val adapter: WeakReference<CommentsShortListAdapter>

        init {
            this.adapter = WeakReference(adapter)
        }

        override fun handleMessage(msg: Message): Boolean {
            msg ?: return false
            if (msg.what == CLEAR_SHORT_LIST_MSG_CODE) adapter.get()?.removeAllItems()
            return false
        }
    }
}
