/*
 * Holds comments in a TreeSet ordered by creation date or by timestamp, following the sorting
 * passed in, and binds them by sorted position into portrait or fullscreen holders. Each insertion
 * notifies the RecyclerView for its own index. When auto-update is on and a comment lands at the
 * top, the list scrolls to it; the provider switches auto-update from the scroll state.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.list

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.obbelio.android.data.api.model.Comment

import java.util.TreeSet

class CommentsListAdapter(private val isFullscreen: Boolean, override val commentsSorting: CommentsListSorting) : RecyclerView.Adapter<CommentVH>(), CommentsExtendedList {

    companion object {
        private var DEFAULT_AUTO_UPDATE_MODE = true
    }

    private var items: TreeSet<Comment> = TreeSet<Comment>(when (commentsSorting) {
        is CommentsListSorting.SortingByDate -> Comment.DATE_CREATED_COMPARATOR
        is CommentsListSorting.SortingByTimestamp -> Comment.TIMESTAMP_COMPARATOR
    })

    private var rv: RecyclerView? = null

    private var autoUpdate = DEFAULT_AUTO_UPDATE_MODE



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentVH {
        return if (isFullscreen)
            CommentVH.CommentVHFullscreen(parent)
        else
            CommentVH.CommentVHPortrait(parent)
    }

    override fun onBindViewHolder(holder: CommentVH, position: Int) {
        // elementAt walks the set, so binding takes time linear in the position.
        holder.onBind(items.elementAt(position))
    }

    override fun onViewRecycled(holder: CommentVH) {
        holder.unBind()
    }

    override fun getItemCount() = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rv = recyclerView
    }

    override fun addItem(item: Comment) {
        items.add(item)
        // The comment's sorted position, found by a linear search, is the adapter index to notify.
        val index = items.indexOf(item)

        notifyItemInserted(index)
        if (autoUpdate && index == 0) {
            rv?.scrollToPosition(index)
        }
    }

    override fun addItems(items: List<Comment>) {
        if (items.isNotEmpty()) {
            items.forEach {
                // contains uses the set's comparator, so comments that compare equal to a listed
                // one are skipped.
                if (!this.items.contains(it)) {
                    addItem(it)
                }
            }
        }
    }

    override fun removeAllItems() {
        val tmp = items.size
        items.clear()
        notifyItemRangeRemoved(0, tmp)
        notifyDataSetChanged()
        // A cleared list starts with auto-update on again.
        autoUpdate = DEFAULT_AUTO_UPDATE_MODE
    }

    override fun lastItem(): Comment? {
        return if (items.isNotEmpty()) items.last() else null
    }

    override fun setAutoUpdateMode(autoUpdate: Boolean) {
        // Everything is rebound when auto-update turns back on.
        if (!this.autoUpdate && autoUpdate) {
            notifyDataSetChanged()
        }
        this.autoUpdate = autoUpdate
    }
}
