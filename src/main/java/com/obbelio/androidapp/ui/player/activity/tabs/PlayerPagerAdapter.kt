/*
 * Supplies the player's tab fragments to a pager, one per entry of tabPages in array order.
 * instantiateItem and destroyItem track live fragments by position, so updateFragments can push a
 * new origin id to them straight away. Pages created later read currentOriginId instead.
 */
package com.obbelio.androidapp.ui.player.activity.tabs

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.obbelio.android.data.api.model.ContentType

class PlayerPagerAdapter(
        private val originId: String,
        private val contentTitle: String?,
        private val contentType: ContentType,
        private val tabPages: Array<PlayerTabPage>,
        fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * Keyed by pager position. It holds only the fragments between their instantiateItem and
     * destroyItem calls.
     */
    private val updatableFragments = SparseArray<PlayerTabUpdatableFrg>()

    /**
     * Starts as the constructor's originId and is replaced by updateFragments, so getItem builds
     * new pages with the latest id.
     */
    private var currentOriginId: String = originId

    override fun getCount(): Int = tabPages.size

    override fun getItem(position: Int): PlayerTabFragment =
            PlayerTabFragment.create(currentOriginId, contentTitle, contentType, tabPages[position])

    override fun getPageTitle(position: Int): CharSequence? = tabPages[position].title

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // put replaces any earlier entry at the same position, including a fragment that the state
        // adapter restored rather than created.
        return (super.instantiateItem(container, position) as Fragment)
                .also { if (it is PlayerTabUpdatableFrg) updatableFragments.put(position, it) }
    }

    /**
     * Removing the entry first means updateFragments never reaches a page that is being destroyed.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        updatableFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Example: with three tabs and positions 0 and 1 live, both are updated now, and tab 2
     * receives the id when getItem creates it.
     */
    fun updateFragments(newOriginId: String) {
        currentOriginId = newOriginId
        (0 until updatableFragments.size()).forEach { index ->
            updatableFragments[updatableFragments.keyAt(index)]?.updateContentTabs(newOriginId)
        }
    }

}
