/*
 * Turns fragment lifecycle and pager visibility hints into onPageVisible/onPageHidden calls:
 * resume fires visible only while the hint is set, pause always fires hidden, and any hint change
 * fires one of the two directly.
 */
package com.obbelio.android.common.di

import android.util.Log

abstract class InjectionTabFragment : InjectionFragment() {

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            try {
                onPageVisible()
            } catch (e: Exception) {
                Log.e(javaClass.simpleName, "onPageVisible failed", e)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            onPageHidden()
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "onPageHidden failed", e)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Not wrapped in try, so exceptions propagate here; a false hint and a later pause can
        // both call onPageHidden.
        if (isVisibleToUser) onPageVisible() else onPageHidden()
    }

    abstract fun onPageVisible()
    abstract fun onPageHidden()
}
