/*
 * Lists comment placement choices in a settings submenu and writes the tapped item's value into
 * settingsLayer.selectedComments. init fills the items and returns this for chaining.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.content.res.Resources
import com.obbelio.androidapp.R

class CommentsAdapter(val settingsLayer: SettingsLayer) : SubmenuAdapter<String>() {

    /**
     * The click listener is set on every bind, so a recycled holder acts on the item now at that
     * position.
     */
    override fun onBindViewHolder(holder: SettingsListItemViewHolder, position: Int) {
        (items[position] as SettingsSubmenuItem<String>?)?.let { item ->
            holder.onBindViewHolder(item)
            holder.itemView.setOnClickListener {
                settingsLayer.selectedComments = item.value
            }
        }
    }

    fun init(res: Resources?): CommentsAdapter {
        // With null resources the list stays empty.
        if (res != null) {
            arrayOf(res.getString(R.string.top),
                    res.getString(R.string.sidebar))
                    .forEach { items.add(SettingsSubmenuItem(it, false)) }
        }
        return this
    }
}
