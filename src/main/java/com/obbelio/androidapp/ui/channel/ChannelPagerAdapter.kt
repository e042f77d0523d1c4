/*
 * Supplies the channel screen's tabs, one page per entry of the pages array and in that array's
 * order. Each page is a ChannelTabFragment made from the shared init info and its page type,
 * titled by the type's string resource. The adapter also records in a SparseArray which positions
 * currently hold an instantiated fragment.
 */
package com.obbelio.androidapp.ui.channel

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.obbelio.android.common.utils.stringRes
import com.obbelio.android.data.api.model.ContentType
import com.obbelio.androidapp.R

public class ChannelPagerAdapter(private val initInfo: ChannelActivity.ChannelPageInitInfo,
                                 private val pages: Array<ChannelPageType>,
                                         fm: FragmentManager)
: FragmentStatePagerAdapter(fm) {
    private val fragments: SparseArray<Fragment> = SparseArray();

    override fun getCount(): Int {
        return pages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // FragmentStatePagerAdapter hands back an existing or restored fragment when it has one
        // and calls getItem only otherwise. The map stores whichever fragment it returned.
        val fragment = super.instantiateItem(container, position) as Fragment;
        fragments.put(position, fragment)
        return fragment;
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The entry is removed as the pager destroys that position, so the map tracks only live
        // pages.
        fragments.remove(position);
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment {
        return ChannelTabFragment.create(initInfo, pages[position]);
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pages[position].title
    }

    enum class ChannelPageType(val titleResId: Int) {
        SERIES(R.string.txt_series) {
            public override val contentType: ContentType?
                get() = ContentType.Serie
        },

        MOVIES(R.string.txt_movies) {
            public override val contentType: ContentType?
                get() = ContentType.Movie
        },

        ABOUT(R.string.about) {
            public override val contentType: ContentType?
                get() = null
        };

        public val title: CharSequence? by stringRes(titleResId)
        /**
         * Only SERIES and MOVIES map to a content type. ABOUT returns null, and the tab presenter
         * answers ABOUT with an error instead of a video list.
         */
        public abstract val contentType: ContentType?
    }
}
