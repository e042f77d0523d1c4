/*
 * Provides the rows for the settings submenu: a selected and an unselected holder, differing only
 * in layout, both binding into the same text view id. Binding checks the item's runtime type.
 * Language items show the capitalized audio name, plus the subtitle in parentheses when it is
 * non-empty. Quality items show the bitrate title. Any other item leaves the text untouched.
 */
package com.obbelio.androidapp.ui.player.gmf.content.layer

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.obbelio.android.common.utils.LanguageCodeHelper
import com.obbelio.androidapp.R

/**
 * Inflates into the parent without attaching, as RecyclerView requires for item views.
 */
sealed class SettingsListItemViewHolder constructor(root: ViewGroup, @LayoutRes resource: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(root.context).inflate(resource, root, false)) {

    private val textView: TextView? = itemView.findViewById(R.id.player_layer_settings_list_item__text_view)

    fun onBindViewHolder(item: Any) {
        if (item is LanguagesAdapter.LanguageAdapterItem) {
            textView?.text = StringBuilder(LanguageCodeHelper.getLanguageNameByCodeCapitalized(itemView.context, item.languageSet.audio))
                    .also {
                        if (!TextUtils.isEmpty(item.languageSet.subtitle)) {
                            it.append("  (").append(LanguageCodeHelper.getLanguageNameByCodeCapitalized(itemView.context, item.languageSet.subtitle)).append(")")
                        }
                    }
        } else if (item is QualitiesAdapter.QualityAdapterItem) {
            textView?.text = item.bitrate.title
        }
    }

    /**
     * SubmenuAdapter uses each constant's ordinal as the view type and maps it back through
     * values(). Reordering these constants swaps which layout each type gets.
     */
    enum class ItemViewType {
        SELECTED,
        UNSELECTED
    }

    class SelectedListItemViewHolder constructor(parent: ViewGroup) :
            SettingsListItemViewHolder(parent, R.layout.player_layer_settings_list_item_selected)

    class UnselectedListItemViewHolder constructor(parent: ViewGroup) :
            SettingsListItemViewHolder(parent, R.layout.player_layer_settings_list_item_unselected)
}
