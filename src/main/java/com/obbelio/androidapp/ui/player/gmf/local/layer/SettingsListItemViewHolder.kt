/*
 * Renders one settings submenu entry as a text row. A LanguageSet shows its audio language name,
 * with the subtitle language in parentheses when one is set. A VideoBitrate shows its title, and a
 * String shows itself. The two nested subclasses differ only in the layout they inflate, so the
 * adapter styles a row as selected or unselected by choosing which holder to build.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.obbelio.android.common.utils.LanguageCodeHelper
import com.obbelio.android.data.api.model.LanguageSet
import com.obbelio.android.data.api.model.VideoBitrate
import com.obbelio.androidapp.R

/**
 * The private constructor leaves the nested subclasses as the only holders. Each one inflates its
 * layout into root without attaching it.
 */
sealed class SettingsListItemViewHolder private constructor(root: ViewGroup, resource: Int) :
     RecyclerView.ViewHolder(LayoutInflater.from(root.context).inflate(resource, root, false)) {

    enum class ItemViewType {
        SELECTED, UNSELECTED
    }

    private val textView: TextView?

    init {
        textView = itemView.findViewById(R.id.player_layer_settings_list_item__text_view)
    }


    fun <T> onBindViewHolder(item: SubmenuAdapter.SettingsSubmenuItem<out T>) {
        // A value of any other type matches no branch, so a recycled row keeps the text from its
        // previous binding.
        when (item.value) {
            is LanguageSet -> {
                val sb = StringBuilder(LanguageCodeHelper.getLanguageNameByCodeCapitalized(itemView.context, item.value.audio))
                // An empty or null subtitle adds nothing, so the row shows only the audio language
                // name.
                if (!TextUtils.isEmpty(item.value.subtitle)) {
                    sb.append("  (").append(LanguageCodeHelper.getLanguageNameByCodeCapitalized(itemView.context, item.value.subtitle)).append(")")
                }
                textView?.text = sb
            }
            is VideoBitrate -> textView?.text = item.value.title
            is String -> textView?.text = item.value

        }
    }

    internal class SelectedListItemViewHolder(parent: ViewGroup) : SettingsListItemViewHolder(parent, R.layout.player_layer_settings_list_item_selected)

    internal class UnselectedListItemViewHolder(parent: ViewGroup) : SettingsListItemViewHolder(parent, R.layout.player_layer_settings_list_item_unselected)
}
