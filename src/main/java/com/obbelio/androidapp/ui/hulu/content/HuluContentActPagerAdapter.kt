/*
 * Supplies the pages of the Hulu content pager from the PageType enum. The page count, each page's
 * fragment and each tab title come from the enum value at that position, so the order of the
 * entries fixes the order of the tabs.
 */
package com.obbelio.androidapp.ui.hulu.content

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.obbelio.android.common.utils.stringRes
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.androidapp.R

class HuluContentActPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    enum class PageType(val titleResId: Int) {
        MOVIES(R.string.txt_movies) { override val contentType = ContentType.Movie },
        SERIES(R.string.txt_series) { override val contentType = ContentType.Serie };

        abstract val contentType: ContentType

        val title by stringRes(titleResId)
    }

    override fun getCount() = PageType.values().size

    override fun getItem(position: Int): Fragment =
            when (PageType.values()[position]) {
                PageType.MOVIES -> Fragment()
                PageType.SERIES -> HuluContentTabFr()
            }

    override fun getPageTitle(position: Int) = PageType.values()[position].title
}
