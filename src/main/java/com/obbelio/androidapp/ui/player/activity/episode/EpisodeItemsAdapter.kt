/*
 * Feeds a RecyclerView from a TreeSet of EpisodeItem sorted by type ordinal, so rows show in INFO,
 * RELATED, MAY_LIKE order whatever order they are inserted in. insertItem adds rows and signals
 * the change, getItemViewType hands out the ordinal, and onCreateViewHolder maps it back to an
 * EpisodeItemType to build a holder with the injected controllers.
 */
package com.obbelio.androidapp.ui.player.activity.episode

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.obbelio.android.data.interactors.GetChannelByIdInteractor
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.HistoryController

import java.util.TreeSet

import kotlin.collections.elementAt

class EpisodeItemsAdapter(
        val channelByIdInteractor: GetChannelByIdInteractor,
        val historyController: HistoryController,
        val accountController: AccountController,
        val followController: FollowController) : RecyclerView.Adapter<EpisodeItemViewHolder<EpisodeItem>>() {

    private val adapterItems = TreeSet<EpisodeItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeItemViewHolder<EpisodeItem> {
        return EpisodeItemViewHolder.createByOrdinal(parent,
                EpisodeItemType.values()[viewType],
                channelByIdInteractor,
                historyController,
                accountController,
                followController) as EpisodeItemViewHolder<EpisodeItem>
    }

    override fun onBindViewHolder(holder: EpisodeItemViewHolder<EpisodeItem>, position: Int) {
        // elementAt walks the set from its start, so lookup time grows with position; the set
        // never holds more than three items.
        val item = adapterItems.elementAt(position)
        holder.onBindViewHolder(item)
    }

    override fun getItemCount(): Int = adapterItems.size

    /**
     * The ordinal doubles as the view type that onCreateViewHolder indexes into
     * EpisodeItemType.values().
     */
    override fun getItemViewType(position: Int): Int = adapterItems.elementAt(position).ordinal

    override fun onViewRecycled(holder: EpisodeItemViewHolder<EpisodeItem>) {
        holder?.unBindViewHolder()
    }

    internal fun insertItem(item: EpisodeItem): EpisodeItemsAdapter {
        // headSet counts the items with a smaller ordinal, which is the row's index; e.g. adding
        // MAY_LIKE when only INFO is present gives position 1.
        val position = adapterItems.headSet(item).size
        // add returns false when a row of that type already exists, and that row is then reported
        // as changed instead of inserted.
        if (adapterItems.add(item)) notifyItemInserted(position) else notifyItemChanged(position)
        return this
    }
}
