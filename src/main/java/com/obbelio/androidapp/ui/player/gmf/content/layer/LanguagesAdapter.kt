/*
 * Backs the settings submenu list of language sets. Each item keeps a selected flag, and that flag
 * decides the row's view type. setItems replaces the list with all rows unselected.
 * setSelectedLanguage flags the items equal to the given set and returns an index. Tapping a row
 * both selects it and writes the choice to the SettingsLayer.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

import com.obbelio.android.data.api.model.LanguageSet
import java.util.LinkedList

class LanguagesAdapter(val settingsLayer: SettingsLayer) : SubmenuAdapter() {

    private val items = LinkedList<LanguageAdapterItem>()

    override fun onBindViewHolder(holder: SettingsListItemViewHolder, position: Int) {
        val item = items[position]
        holder.apply {
            if (item != null) {
                onBindViewHolder(item)

                itemView.setOnClickListener {
                    setSelectedLanguage(item.languageSet)
                    settingsLayer.selectedLanguageSet = item.languageSet
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].selected) SettingsListItemViewHolder.ItemViewType.SELECTED.ordinal
        else SettingsListItemViewHolder.ItemViewType.UNSELECTED.ordinal
    }

    fun setItems(languagesList: List<LanguageSet>) {
        items.clear()

        languagesList.forEach { items.add(LanguageAdapterItem(it, false)) }

        notifyDataSetChanged()
    }

    internal fun setSelectedLanguage(selectedLanguage: LanguageSet): Int {
        // Returns 0 when nothing matches, which looks the same as a match in the first row. With
        // duplicate entries, every equal item is flagged and the last match's index is returned.
        var selectedIdx = 0
        for (i in items.indices) {
            val item = items[i]
            if (selectedLanguage == item.languageSet) {
                item.selected = true
                selectedIdx = i
            } else {
                item.selected = false
            }
        }

        notifyDataSetChanged()
        return selectedIdx
    }

    data class LanguageAdapterItem(val languageSet: LanguageSet, var selected: Boolean)
}
