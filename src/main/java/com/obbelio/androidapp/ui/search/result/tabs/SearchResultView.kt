/*
 * View side of search result presenters, giving a fragment manager and a context, both possibly
 * null.
 */
package com.obbelio.androidapp.ui.search.result.tabs

import android.content.Context
import android.support.v4.app.FragmentManager
import com.obbelio.android.common.ui.PresenterView

interface SearchResultView<C> : PresenterView {

    fun getFragmentManager(): FragmentManager?

    fun getContext(): Context?
}
