/*
 * Supplies a ViewPager with one fragment per PageType, in enum order: ALL, MOVIES, SERIES,
 * EPISODES, CHANNELS. Each fragment is created with the same navItem. Fragments that are
 * SearchResultFilterableFrg are recorded by position when instantiated and dropped when destroyed.
 * filterFragments therefore reaches only live fragments and hands each one a new nav item.
 */
package com.obbelio.androidapp.ui.search.result

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.obbelio.android.common.utils.stringRes
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.navigation.SearchNavigationItem
import com.obbelio.androidapp.ui.search.result.tabs.SearchResultFilterableFrg
import com.obbelio.androidapp.ui.search.result.tabs.channels.SearchResultChannelsFrg
import com.obbelio.androidapp.ui.search.result.tabs.mixed.SearchResultMixedFrg
import com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrg

class SearchResultPagerAdapter(fm: FragmentManager, private val navItem: SearchNavigationItem) : FragmentStatePagerAdapter(fm) {

    /**
     * Keyed by pager position; it holds only fragments that currently exist.
     */
    private val filterableFragments: SparseArray<SearchResultFilterableFrg>

    init {
        filterableFragments = SparseArray<SearchResultFilterableFrg>()
    }

    override fun getCount(): Int {
        return PageType.values().size
    }

    /**
     * FragmentStatePagerAdapter may return an already existing fragment without calling getItem,
     * so registering here also catches those.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment

        if (fragment is SearchResultFilterableFrg) {
            filterableFragments.put(position, fragment)
        }

        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removed before the superclass destroys the fragment, so filtering never reaches a
        // fragment being torn down.
        filterableFragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    /**
     * The position indexes PageType.values(), so reordering the enum reorders the tabs; for
     * example, position 2 is SERIES and gets a mixed fragment.
     */
    override fun getItem(position: Int): Fragment = when (PageType.values()[position]) {

        PageType.CHANNELS -> {
            SearchResultChannelsFrg.create(PageType.CHANNELS, navItem)
        }

        PageType.ALL, PageType.SERIES -> {
            SearchResultMixedFrg.create(PageType.values()[position], navItem)
        }

        else -> {
            SearchResultVideoAssetsFrg.create(PageType.values()[position], navItem)
        }
    }

    override fun getPageTitle(position: Int): CharSequence = PageType.values()[position].title

    /**
     * Walks the sparse array by index and maps each index to its position key, then calls
     * filterContent on the fragment stored there. The size is read once before the loop.
     */
    fun filterFragments(filteredNavItem: SearchNavigationItem) {
        var index = 0

        val size = filterableFragments.size()

        while (index < size && index < size) {
            val key = filterableFragments.keyAt(index)
            val frg = filterableFragments.get(key)
            frg?.filterContent(filteredNavItem)
            index++
        }
    }

    /**
     * Each constant carries a title resource and the contentType the presenter sends in its
     * request. ALL and CHANNELS return null, so their requests carry no content type name.
     */
    enum class PageType(val titleResId: Int) {

        ALL(R.string.txt_all) {
            override val contentType: ContentType?
                get() = null
        },
        MOVIES(R.string.txt_movies) {
            override val contentType: ContentType?
                get() = ContentType.Movie
        },
        SERIES(R.string.txt_series) {
            override val contentType: ContentType?
                get() = ContentType.Serie
        },
        EPISODES(R.string.txt_episodes) {
            override val contentType: ContentType?
                get() = ContentType.Episode
        },
        CHANNELS(R.string.txt_channels) {
            override val contentType: ContentType?
                get() = null
        };

        val title by stringRes(titleResId)

        abstract val contentType: ContentType?
    }
}
