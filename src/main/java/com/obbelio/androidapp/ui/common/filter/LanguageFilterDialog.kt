/*
 * Shows a single-choice list of content languages and reports the user's pick. showDialog puts the
 * current item into the argument bundle, and when the content view is built the dialog reads a
 * LanguageFilterItem from its content bundle under the same key. It lists an "ALL" entry followed
 * by four language codes and marks the row whose code matches. Tapping a row posts a
 * LanguageFilterEvent on the EventBus and closes the dialog, so callers learn the choice only
 * through that event.
 */
package com.obbelio.androidapp.ui.common.filter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import butterknife.ButterKnife

import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.common.utils.LanguageCodeHelper
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.LanguageFilterEvent
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog
import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogHelper

class LanguageFilterDialog : ObbelioDefaultDialog {

    /**
     * Stays the "ALL" item unless the content bundle carries another item, so a missing argument
     * selects row 0.
     */
    private var currentLanguage: LanguageFilterItem = LanguageFilterDialog.getDefaultLanguageItem()

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
    }

    protected override fun onCreateContentView(savedInstanceState: Bundle?): View {
        // The is check leaves the default in place when the key is absent or holds something that
        // is not a LanguageFilterItem.
        if (mContent.getSerializable(KEY_LANGUAGE_FILTER_ITEM) is LanguageFilterItem) {
            currentLanguage = mContent.getSerializable(KEY_LANGUAGE_FILTER_ITEM) as LanguageFilterItem
        }
        return createUI()
    }

    override fun hideTitle(): Boolean {
        return true
    }

    private fun createUI(): View {
        val languageFilterItems = ArrayList<LanguageFilterItem>()
        // Index 0 is always the default item, followed by one entry per code in
        // SUPPORTED_LANGUAGE_CODES in array order, with titles resolved for the current context.
        languageFilterItems.add(LanguageFilterDialog.getDefaultLanguageItem())
        for (code in SUPPORTED_LANGUAGE_CODES) {
            val languageTitle = LanguageCodeHelper.getLanguageNameByCode(context, code)
            languageFilterItems.add(LanguageFilterItem(languageTitle, code))
        }
        val dialogView = getLayoutInflater().inflate(R.layout.dlg_filter, null)
        val listView: ListView = ButterKnife.findById(dialogView, R.id.filter_dialog_list_view)
        // Example: a current code of "fr" gives 3 (ALL, en, de, fr), and a null code matches the
        // default at 0.
        val selectedPosition = getSelectedPosition(currentLanguage, languageFilterItems)
        val arrayAdapter = LanguageFilterAdapter(context, languageFilterItems, selectedPosition)
        listView.adapter = arrayAdapter
        listView.setItemChecked(selectedPosition, true)
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes the same list the adapter shows, so the event carries the
                // tapped item; dismissal happens after the post.
                val item = languageFilterItems[position]
                EventBus.post(LanguageFilterEvent(item))
                dismiss()
            }
        }
        return dialogView
    }

    // Falls back to the first item when no language code matches
    private fun getSelectedPosition(currentLanguage: LanguageFilterItem, list: List<LanguageFilterItem>): Int {
        // Codes compare with ==, so a null code equals only the default's null code, and the first
        // match wins.
        for (languageFilterItem in list) {
            if (languageFilterItem.code == currentLanguage.code) {
                return list.indexOf(languageFilterItem)
            }
        }
        return 0
    }

    override fun getModules(): List<Any> {
        val modules = ArrayList<Any>()
        modules.add(LanguageFilterDialogModule())
        return modules
    }

    override fun updateLayout() {
        val window = getWindow()
        if (window != null) {
            // The width comes from the helper using the two dimension resources, and the height
            // wraps the list; without a window nothing changes.
            window!!.setLayout(ObbelioDialogHelper.getDialogWidth(context, R.dimen.dlg_card_menu__fixed_width_minor, R.dimen.dlg_card_menu__fixed_width_major), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        private const val KEY_LANGUAGE_FILTER_ITEM = "KEY_LANGUAGE_FILTER_ITEM"
        private val defaultLanguage = LanguageFilterItem("ALL", null)
        private val SUPPORTED_LANGUAGE_CODES = arrayOf("en", "de", "fr", "es")

        @JvmStatic
        fun getDefaultLanguageItem(): LanguageFilterItem {
            return defaultLanguage
        }

        @JvmStatic
        fun showDialog(fm: FragmentManager?, item: LanguageFilterItem) {
            if (fm != null) {
                val args = Bundle()
                args.putSerializable(KEY_LANGUAGE_FILTER_ITEM, item)
                ObbelioDialogHelper.showDialog(LanguageFilterDialog::class.java.getName(), fm, null, args)
            }
        }
    }
}
