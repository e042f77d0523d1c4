/*
 * Keeps a weakly held set of UI clients and gives subclasses the activity of the first one that is
 * alive.
 */
package com.obbelio.androidapp.ui.common.controllers

import android.support.v4.app.FragmentActivity

import java.util.Collections
import java.util.WeakHashMap

abstract class CustomerInfoController {

    /**
     * Backed by a WeakHashMap, so clients that are no longer referenced elsewhere drop out on
     * their own, and iteration order is not defined.
     */
    protected val uiClients: MutableSet<CustomerInfoClient> = Collections.newSetFromMap(WeakHashMap<CustomerInfoClient, Boolean>())

    val activity: FragmentActivity?
        get() {
            var activity: FragmentActivity? = null
            for (uiClient in uiClients) {
                // Skips clients whose activity is null or finishing, and yields null if none
                // qualify.
                if (uiClient.getActivity() != null && !uiClient.getActivity()!!.isFinishing) {
                    activity = uiClient.getActivity()
                    break
                }
            }
            return activity
        }
}
