/*
 * Feeds a RecyclerView from a TreeSet of MovieItem sorted by type ordinal, so the info, related
 * and may-like rows keep that order whatever order they arrive in. insertItem places each row and
 * signals the change; getItemViewType exposes the ordinal, and onCreateViewHolder turns it back
 * into a MovieItemType to build a holder, passing along the content item creator and the
 * controllers.
 */
package com.obbelio.androidapp.ui.player.activity.movie

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.obbelio.android.data.interactors.GetChannelByIdInteractor
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.common.list.model.ContentItemCreator

import java.util.TreeSet

import kotlin.collections.elementAt

class MovieItemsAdapter(
        val channelByIdInteractor: GetChannelByIdInteractor,
        val contentItemCreator: ContentItemCreator,
        val historyController: HistoryController,
        val accountController: AccountController,
        val followController: FollowController) : RecyclerView.Adapter<MovieItemViewHolder<MovieItem>>() {

    private val adapterItems = TreeSet<MovieItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieItemViewHolder<MovieItem> {
        return MovieItemViewHolder.createByOrdinal(parent,
                MovieItemType.values()[viewType],
                channelByIdInteractor,
                contentItemCreator,
                historyController,
                accountController,
                followController) as MovieItemViewHolder<MovieItem>
    }

    override fun onBindViewHolder(holder: MovieItemViewHolder<MovieItem>, position: Int) {
        // elementAt iterates from the first element, so each bind costs time linear in position,
        // bounded by the three possible types.
        val item = adapterItems.elementAt(position)
        holder.onBindViewHolder(item)
    }

    override fun getItemCount(): Int = adapterItems.size

    /**
     * onCreateViewHolder expects this ordinal as an index into MovieItemType.values().
     */
    override fun getItemViewType(position: Int): Int = adapterItems.elementAt(position).ordinal

    override fun onViewRecycled(holder: MovieItemViewHolder<MovieItem>) {
        holder?.unBindViewHolder()
    }

    internal fun insertItem(item: MovieItem): MovieItemsAdapter {
        // The number of items ordered before this one is its row index; e.g. adding RELATED when
        // INFO and MAY_LIKE exist gives position 1.
        val position = adapterItems.headSet(item).size
        // A false result from add means that type is already present, so the existing row is
        // notified as changed.
        if (adapterItems.add(item)) notifyItemInserted(position) else notifyItemChanged(position)
        return this
    }
}
