/*
 * A RecyclerView adapter that keeps video sections in a sorted set and shows one row per section.
 * Each section's ordinal is both its view type and the index into SectionType.values() that picks
 * its holder in onCreateViewHolder. insertSection adds a new section or replaces an equal one,
 * then notifies at the index it takes in the order. Holders are bound from the set by position and
 * unbound when recycled.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.videos

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import java.util.TreeSet

internal class VideosSectionsAdapter(
        val historyController: HistoryController,
        val accountController: AccountController)
    : RecyclerView.Adapter<VideosSectionViewHolder<VideosSection>>() {
    /**
     * Kept sorted by the sections' natural order, so adapter positions follow that order rather
     * than insertion order. An equal section inserted again replaces the one held, with its lists.
     */
    private val sections: TreeSet<VideosSection> = TreeSet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideosSectionViewHolder<VideosSection> {
        // viewType is the value getItemViewType returned, so a section's ordinal must be a valid
        // SectionType index.
        return VideosSectionViewHolder.Util.createByOrdinal(parent, VideosSection.SectionType.values()[viewType],
                historyController, accountController) as VideosSectionViewHolder<VideosSection>
    }

    override fun onBindViewHolder(holder: VideosSectionViewHolder<VideosSection>, position: Int) {
        // elementAt walks the set from its first element, so lookup cost grows with position.
        sections.elementAt(position)?.let { holder.onBindViewHolder(it) }
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun getItemViewType(position: Int): Int {
        return sections.elementAt(position).ordinal
    }

    override fun onViewRecycled(holder: VideosSectionViewHolder<VideosSection>) {
        // Each recycled holder is unbound before it is bound to another section.
        holder?.unBindViewHolder()
    }

    internal fun insertSection(section: VideosSection): VideosSectionsAdapter {
        // headSet excludes elements equal to the section, so its size is the section's index
        // whether or not an equal one is held. With {A, C} held, inserting B gives 1 and notifies
        // an insert at 1.
        val position = sections.headSet(section).size
        val replaced = sections.remove(section)
        sections.add(section)
        if (replaced) notifyItemChanged(position) else notifyItemInserted(position)
        // Returns the adapter so that inserts can be chained.
        return this
    }
}
