/*
 * Holds the current Activity process-wide through a weak reference, so this holder does not keep
 * the Activity alive.
 */
package com.obbelio.androidapp.ui

import android.app.Activity

import java.lang.ref.WeakReference

object ActivityHolder {
    private var mActivityWeakReference: WeakReference<Activity?>? = null

    var activity: Activity?
        get() {
            return mActivityWeakReference?.get()
        }
        set(value) {
            mActivityWeakReference = WeakReference(value)
        }
}
