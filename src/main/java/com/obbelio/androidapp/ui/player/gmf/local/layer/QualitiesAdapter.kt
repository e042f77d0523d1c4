/*
 * Lists video bitrates in a settings submenu; tapping a row flags it as selected and passes its
 * bitrate to the settings layer as selectedVideoBitrate.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.view.View
import com.obbelio.android.data.api.model.VideoBitrate

internal class QualitiesAdapter(val settingsLayer: SettingsLayer): SubmenuAdapter<VideoBitrate>() {

    override fun onBindViewHolder(holder: SettingsListItemViewHolder, position: Int) {
        val item = items[position]
        item?.let {
            holder.onBindViewHolder(item)
            holder.itemView.setOnClickListener(View.OnClickListener { v ->
                setSelectedBitrate(item.value)
                settingsLayer.selectedVideoBitrate = item.value
            })
        }
    }

    fun setItems(bitrateList: List<VideoBitrate>) {
        items.clear()
        for (bitrate in bitrateList) {
            items.add(SubmenuAdapter.SettingsSubmenuItem(bitrate, false))
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike setSelectedLanguage it returns nothing; each entry equal to the bitrate is flagged
     * and all others are cleared, so with no match no entry stays selected.
     */
    internal fun setSelectedBitrate(bitrate: VideoBitrate) {
        for (item in items) {
            item.selected = bitrate == item.value
        }
        notifyDataSetChanged()
    }
}
