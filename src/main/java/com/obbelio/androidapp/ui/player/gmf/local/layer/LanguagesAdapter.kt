/*
 * Lists language sets in a settings submenu: setItems wraps each one as an unselected entry, and
 * tapping a row flags it through setSelectedLanguage and passes its value to the settings layer.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.view.View
import com.obbelio.android.data.api.model.LanguageSet

internal class LanguagesAdapter(val settingsLayer: SettingsLayer): SubmenuAdapter<LanguageSet>() {

    override fun onBindViewHolder(holder: SettingsListItemViewHolder, position: Int) {
        val item = items.get(position)
        item?.let {
            holder.onBindViewHolder(item)
            holder.itemView.setOnClickListener(View.OnClickListener { view ->
                setSelectedLanguage(item.value)
                settingsLayer.selectedLanguageSet = item.value
            })
        }
    }

    fun setItems(languagesList: List<LanguageSet>) {
        items.clear()
        for (language in languagesList) {
            items.add(SubmenuAdapter.SettingsSubmenuItem(language, false))
        }
        notifyDataSetChanged()
    }

    /**
     * Flags each entry equal to the argument and clears the rest; returns the last match's index,
     * e.g. 1 for de in [en, de, fr], or 0 when none matches.
     */
    internal fun setSelectedLanguage(selectedLanguage: LanguageSet): Int {
         var selectedIdx: Int = 0
        for ( i in 0..items.size-1) {
            val item = items.get(i)
            if (selectedLanguage == item.value) {
                item.selected = true
                selectedIdx = i
            } else {
                item.selected = false
            }
        }
        notifyDataSetChanged()
        return selectedIdx
    }

}
