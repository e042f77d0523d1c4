/*
 * Base RecyclerView adapter for a settings submenu. Subclasses fill items, and each item's
 * selected flag sets its view type, which onCreateViewHolder turns back into the matching holder
 * class.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import java.util.LinkedList

abstract class SubmenuAdapter<T> : RecyclerView.Adapter<SettingsListItemViewHolder>() {

    protected val items: LinkedList<SettingsSubmenuItem<T>> = LinkedList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsListItemViewHolder =
            when (SettingsListItemViewHolder.ItemViewType.values()[viewType]) {
                SettingsListItemViewHolder.ItemViewType.SELECTED -> SettingsListItemViewHolder.SelectedListItemViewHolder(parent)
                SettingsListItemViewHolder.ItemViewType.UNSELECTED -> SettingsListItemViewHolder.UnselectedListItemViewHolder(parent)
            }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int =
            if (items[position].selected) SettingsListItemViewHolder.ItemViewType.SELECTED.ordinal else SettingsListItemViewHolder.ItemViewType.UNSELECTED.ordinal


    data class SettingsSubmenuItem<T>(val value: T, var selected: Boolean)

    /**
     * Marks every item whose value equals the string and unmarks all others, so no match leaves
     * nothing selected. The full refresh then rebinds every row, which lets changed view types
     * swap layouts.
     */
    internal fun setSelection(value: String) {
        for (item in items) {
            item.selected = value == item.value
        }
        notifyDataSetChanged()
    }
}
