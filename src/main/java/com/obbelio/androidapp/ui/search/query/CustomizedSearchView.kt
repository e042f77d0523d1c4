/*
 * A SearchView whose constructors each remove the edit frame's margins and the text field's
 * padding and set a gray hint color. Each lookup uses as?, so a view that is missing or of another
 * type leaves its step undone.
 */
package com.obbelio.androidapp.ui.search.query

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SearchView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.obbelio.androidapp.R

class CustomizedSearchView : android.support.v7.widget.SearchView {

    constructor(context: Context) : super(context) {
        customize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        customize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        customize()
    }

    private fun customize() {
        val searchEditFrame = findViewById<View>(R.id.search_edit_frame) as? LinearLayout
        val searchEditFrameLp = searchEditFrame?.layoutParams
                as? LinearLayout.LayoutParams
        searchEditFrameLp?.setMargins(0, 0, 0, 0)
        // The params are assigned back so the frame picks up the changed margins.
        searchEditFrame?.layoutParams = searchEditFrameLp

        val searchAutoComplete = findViewById<View>(R.id.search_src_text)
                as? SearchView.SearchAutoComplete
        searchAutoComplete?.setPadding(0, 0, 0, 0)
        searchAutoComplete?.setHintTextColor(ContextCompat.getColor(context, R.color.gray))
    }
}
