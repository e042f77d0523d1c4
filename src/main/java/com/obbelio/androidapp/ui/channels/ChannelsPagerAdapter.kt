/*
 * Supplies the channel tab pages, one per ChannelsPageType in declaration order. Each page is a
 * ChannelsTabFragment created for its type and for the genre id given at construction.
 * instantiateItem and destroyItem keep a position-keyed record of the fragments currently
 * attached. Each type carries its title string resource and the sort order its tab uses.
 */
package com.obbelio.androidapp.ui.channels

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.obbelio.android.common.utils.stringRes
import com.obbelio.android.data.api.model.ChannelsSortOrder
import com.obbelio.androidapp.R

class ChannelsPagerAdapter(private val genreId: String?, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * Holds a fragment for a position only while that page is instantiated; it is filled in
     * instantiateItem and cleared in destroyItem.
     */
    private val fragments = SparseArray<Fragment>()

    override fun getCount(): Int {
        // The page count always equals the number of enum constants, three here.
        return ChannelsPagerAdapter.ChannelsPageType.values().size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ChannelsPageType.values()[position].title
    }

    override fun getItem(position: Int): Fragment {
        return ChannelsTabFragment.create(ChannelsPageType.values()[position], genreId)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Records whatever fragment the base adapter returns for this position, whether newly
        // created or already existing.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Drops the record before the base adapter removes the page.
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    enum class ChannelsPageType(@StringRes val titleResId: Int) {
        RECENT(R.string.recent) {
            override val sortOrder: ChannelsSortOrder
                get() = ChannelsSortOrder.LatestUpdates
        },
        TRENDING(R.string.trending) {
            override val sortOrder: ChannelsSortOrder
                get() = ChannelsSortOrder.PlatformDefined
        },
        ALL(R.string.txt_all) {
            override val sortOrder: ChannelsSortOrder
                get() = ChannelsSortOrder.FollowerCount
        };

        abstract val sortOrder: ChannelsSortOrder
        /**
         * The title is obtained through the stringRes delegate from titleResId.
         */
        val title: CharSequence by stringRes(titleResId)

    }
}
