/*
 * Drives a two-page authorization pager whose count and titles come from AuthType, creating a
 * JoinFragment at position 0 and a SignInFragment at 1. Each fragment the base adapter attaches is
 * recorded by position and dropped when it is destroyed, so getItemAtPosition finds only live
 * pages.
 */
package com.obbelio.androidapp.autorization.ui.auth

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

import com.obbelio.androidapp.autorization.ui.auth.fragments.JoinFragment
import com.obbelio.androidapp.autorization.ui.auth.fragments.SignInFragment

class AuthPagerAdapter(aFragmentManager: FragmentManager) : FragmentStatePagerAdapter(aFragmentManager) {

    /**
     * Filled only through instantiateItem and emptied through destroyItem, so offscreen pages the
     * base adapter destroys are absent.
     */
    private val fragments = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment? {
        when (position) {
            0 -> return JoinFragment()
            1 -> return SignInFragment()
            else -> return null
        }
    }

    override fun getCount(): Int {
        return AuthType.values().size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return AuthType.values()[position].fragmentTitle
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    /**
     * Returns null for a position not currently instantiated.
     */
    fun getItemAtPosition(position: Int): Fragment? {
        return fragments.get(position)
    }

}
