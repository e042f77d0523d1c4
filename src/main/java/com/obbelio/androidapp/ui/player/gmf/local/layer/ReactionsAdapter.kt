/*
 * Offers the on and off strings as reaction choices; a tap stores the chosen text in
 * selectedReactions without touching any selected flag.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.content.res.Resources
import android.view.View
import com.obbelio.androidapp.R

internal class ReactionsAdapter(val settingsLayer: SettingsLayer): SubmenuAdapter<String>() {

    override fun onBindViewHolder(holder: SettingsListItemViewHolder, position: Int) {
        val item = items[position]
        item?.let {
            holder.onBindViewHolder(item)
            holder.itemView.setOnClickListener(View.OnClickListener { view -> settingsLayer.selectedReactions = item.value })
        }
    }

    /**
     * Appends without clearing, adds nothing for null res, and returns this for chaining.
     */
    fun init(res: Resources?) : ReactionsAdapter {
        res?.let {
            for (item in arrayOf(it.getString(R.string.ccl_on), it.getString(R.string.ccl_off))) {
                items.add(SubmenuAdapter.SettingsSubmenuItem(item, false))
            }
        }
        return this
    }
}
