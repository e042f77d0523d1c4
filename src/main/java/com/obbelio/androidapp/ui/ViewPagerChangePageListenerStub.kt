/*
 * Implements every ViewPager page-change callback as an empty method, so an open subclass
 * overrides only the callbacks it needs.
 */
package com.obbelio.androidapp.ui

import android.support.v4.view.ViewPager

open class ViewPagerChangePageListenerStub : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
