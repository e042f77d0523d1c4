/*
 * Binds language filter items to list rows: ArrayAdapter supplies each row, whose CheckedTextView
 * shows the item title and is checked only at the position given to the constructor.
 */
package com.obbelio.androidapp.ui.common.filter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView

import butterknife.ButterKnife

import com.obbelio.androidapp.R

class LanguageFilterAdapter(context: Context, objects: List<LanguageFilterItem>, private val selectedPosition: Int) : ArrayAdapter<LanguageFilterItem>(context, R.layout.filter_listview_item, objects) {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        return getTextView(position, view)
    }

    /**
     * The check state is rewritten on every bind, so a reused convertView never keeps a stale
     * check; a null item leaves the text null.
     */
    private fun getTextView(position: Int, view: View): CheckedTextView {
        val textView: CheckedTextView = ButterKnife.findById(view, R.id.filter_list_item)
        textView.isChecked = selectedPosition == position
        val item = getItem(position)
        textView.text = item?.title
        return textView
    }
}
