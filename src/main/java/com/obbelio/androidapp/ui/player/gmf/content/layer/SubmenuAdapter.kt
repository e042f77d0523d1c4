/*
 * Shared base for the submenu adapters: it turns a view type ordinal into the matching selected or
 * unselected row holder.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

abstract class SubmenuAdapter : RecyclerView.Adapter<SettingsListItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            when (SettingsListItemViewHolder.ItemViewType.values()[viewType]) {
                SettingsListItemViewHolder.ItemViewType.SELECTED -> SettingsListItemViewHolder.SelectedListItemViewHolder(parent)
                SettingsListItemViewHolder.ItemViewType.UNSELECTED -> SettingsListItemViewHolder.UnselectedListItemViewHolder(parent)
            }
}
