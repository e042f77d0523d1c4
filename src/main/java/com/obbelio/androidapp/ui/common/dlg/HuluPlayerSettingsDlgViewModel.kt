/*
 * Backs the language picker: the view model holds the language list, the starting index and the
 * current index, and owns a RecyclerView adapter built from them. Codes become display names when
 * the adapter is filled, and each row's selected flag picks one of two item layouts. Tapping a row
 * marks it, stores its position in selectedLanguageIdx and closes the dialog, whose dismiss
 * compares that index with initialLanguageIdx. recyclerObservable exposes the adapter together
 * with a vertical LinearLayoutManager for the layout to bind.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obbelio.android.common.utils.LanguageCodeHelper
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.DlgHuluPlayerSettingsListItemSelectedBinding
import com.obbelio.androidapp.databinding.DlgHuluPlayerSettingsListItemUnselectedBinding
import com.obbelio.androidapp.ui.binding.observable.RecyclerViewObservable

import java.util.LinkedList

/**
 * Equality and hashCode come only from dlg, languages and initialLanguageIdx; selectedLanguageIdx
 * and recyclerObservable are body properties and take no part.
 */
data class HuluPlayerSettingsDlgViewModel(private val dlg: HuluPlayerSettingsDialog,
                                          val languages: List<String>,
                                          val initialLanguageIdx: Int) {
    // region class LanguagesAdapter
    class LanguagesAdapter(val vm: HuluPlayerSettingsDlgViewModel) : RecyclerView.Adapter<HuluPlayerSettingsListItemVH>() {
        /**
         * Ordinals serve as RecyclerView view types, and onCreateViewHolder maps them back with
         * values().
         */
        enum class ItemViewType { SELECTED, UNSELECTED }

        data class SettingsMenuItem<out T>(val value: T, var selected: Boolean)

        /**
         * Positions here match indices in languages, so a row position can be stored directly as
         * the selected language index.
         */
        private val items = LinkedList<SettingsMenuItem<String>>()

        override fun getItemCount(): Int { return items.size }

        override fun getItemViewType(position: Int): Int {
            return if (items[position].selected) ItemViewType.SELECTED.ordinal
            else ItemViewType.UNSELECTED.ordinal
        }

        fun setItems(ctx: Context, languagesList: List<String>): LanguagesAdapter {
            items.clear()
            // Each code is replaced by its display name, so items hold names, not the codes in
            // languages.
            languagesList.forEach{ items.add(SettingsMenuItem<String>(LanguageCodeHelper.getLanguageNameByCode(ctx, it), false)) }
            notifyDataSetChanged()
            return this
        }

        internal fun setSelected(idx: Int): LanguagesAdapter {
            items.forEach { it.selected = false }
            // An index outside the list clears every flag without error: with three languages and
            // index 5, no row is highlighted.
            if(idx in 0 until itemCount) items[idx].selected = true
            // A full refresh is needed because the flag change alters view types, so rows must be
            // rebound with the other holder class.
            notifyDataSetChanged()
            return this
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HuluPlayerSettingsListItemVH {
            return when (ItemViewType.values()[viewType]) {
                ItemViewType.SELECTED -> HuluPlayerSettingsListItemVH.SelectedListItemViewHolder(parent)
                ItemViewType.UNSELECTED -> HuluPlayerSettingsListItemVH.UnselectedListItemViewHolder(parent)
            }
        }

        override fun onBindViewHolder(holder: HuluPlayerSettingsListItemVH, position: Int) {
            items[position]?.let { item ->
                holder.onBindViewHolder<String>(item)

                // Order matters: the row is highlighted and the index stored before onCloseDlg
                // triggers dismiss, which reads selectedLanguageIdx.
                holder.itemView.setOnClickListener {
                    setSelected(position)
                    vm.selectedLanguageIdx = position
                    vm.onCloseDlg()
                }
            }
        }

        /**
         * Compares against display names, not codes, and returns 0 when nothing matches, the same
         * result as matching the first row; every flag is reset either way.
         */
        internal fun setSelectedLanguage(selectedLanguage: String): Int {
            var selectedIdx = 0
            items.forEachIndexed { idx, item ->
                if (selectedLanguage.contentEquals(item.value)) {
                    item.selected = true
                    selectedIdx = idx
                } else item.selected = false
            }
            notifyDataSetChanged()
            return selectedIdx
        }
    }
    // endregion class LanguagesAdapter

    // region ViewHolders
    abstract class HuluPlayerSettingsListItemVH : RecyclerView.ViewHolder {
        protected val textView: TextView?

        private constructor(view: View?) : super(view!!) {
            // Both row layouts must contain this id; if it is missing, textView is null and
            // binding leaves the row without text.
            textView  = itemView.findViewById(R.id.player_layer_settings_list_item__value_tv) as TextView?
        }

        /**
         * Only String values set text; a value of any other type leaves the view as it was.
         */
        fun <T : Any> onBindViewHolder(item: LanguagesAdapter.SettingsMenuItem<T>) {
            when {
                item.value is String -> textView?.text = item.value
            }
        }

        class SelectedListItemViewHolder : HuluPlayerSettingsListItemVH {
            constructor(binding: DlgHuluPlayerSettingsListItemSelectedBinding?) : super(binding?.root)

            /**
             * The inflated root is not attached to parent, since RecyclerView attaches item views
             * itself.
             */
            constructor(parent: ViewGroup) :
                    this(DlgHuluPlayerSettingsListItemSelectedBinding.inflate(LayoutInflater.from(parent.context),
                                                                                                  parent,
                                                                                                  false))
        }

        class UnselectedListItemViewHolder : HuluPlayerSettingsListItemVH {
            constructor(binding: DlgHuluPlayerSettingsListItemUnselectedBinding?) : super(binding?.root)

            constructor(parent: ViewGroup) :
                    this(DlgHuluPlayerSettingsListItemUnselectedBinding.inflate(LayoutInflater.from(parent.context),
                                                                                                    parent,
                                                                                                    false))
        }
    }
    // endregion ViewHolders

    // region recycler view observable
    val recyclerObservable = RecyclerViewObservable(LinearLayoutManager(dlg.context, LinearLayoutManager.VERTICAL, false),
                                                    LanguagesAdapter(this).setItems(dlg.context, languages).setSelected(initialLanguageIdx))
    // endregion recycler view observable

    fun onCloseDlg() { dlg.dismiss() }

    // region properties to access from UI
    var selectedLanguageIdx: Int = initialLanguageIdx
    // endregion properties to access from UI
}
