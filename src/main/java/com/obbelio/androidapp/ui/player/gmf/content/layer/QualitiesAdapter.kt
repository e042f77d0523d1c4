/*
 * Lists video bitrates for the settings layer and marks one as selected. setItems fills the list
 * with every entry unselected, and a tap on a row marks that row and sends its bitrate to
 * settingsLayer.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

import com.obbelio.android.data.api.model.VideoBitrate

import java.util.LinkedList

class QualitiesAdapter(
        val settingsLayer: SettingsLayer) : SubmenuAdapter() {
    data class QualityAdapterItem(val bitrate: VideoBitrate, var selected: Boolean)

    private val items: MutableList<QualityAdapterItem> = LinkedList()

    override fun getItemViewType(position: Int): Int =
            (if (items[position].selected) SettingsListItemViewHolder.ItemViewType.SELECTED else SettingsListItemViewHolder.ItemViewType.UNSELECTED).ordinal

    override fun onBindViewHolder(holder: SettingsListItemViewHolder, position: Int) {
        val item = items[position]
        item.let {
            holder.onBindViewHolder(item)
        }

        item.let {
            // Each tap updates the marks first and then sets the bitrate on settingsLayer.
            holder.itemView.setOnClickListener {
                setSelectedBitrate(item.bitrate)
                settingsLayer.selectedVideoBitrate = item.bitrate
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(bitrateList: List<VideoBitrate>) {
        // Every old selection is dropped, so the current bitrate has to be marked again through
        // setSelectedBitrate.
        items.clear()

        for (bitrate in bitrateList) {
            items.add(QualityAdapterItem(bitrate, false))
        }

        notifyDataSetChanged()
    }

    internal fun setSelectedBitrate(bitrate: VideoBitrate) {
        for (qualityItem in items) {
            // Rows are matched by equality, so equal entries are all marked, and a bitrate not in
            // the list leaves no row selected.
            qualityItem.selected = bitrate == qualityItem.bitrate
        }
        // A full refresh is needed because both the old row and the new row change view type.
        notifyDataSetChanged()
    }
}
