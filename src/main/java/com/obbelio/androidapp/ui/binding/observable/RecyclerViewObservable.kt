/*
 * Bundles a RecyclerView's layout manager, item animator and adapter for the
 * recyclerViewObservable adapter, which applies all three together. Every setter notifies
 * unconditionally, so assigning the same value again re-runs the adapter and reassigns all three.
 */
package com.obbelio.androidapp.ui.binding.observable

import android.databinding.BaseObservable
import android.support.v7.widget.RecyclerView

class RecyclerViewObservable(lm: RecyclerView.LayoutManager? = null, ad: RecyclerView.Adapter<*>? = null) : BaseObservable() {

    var layoutManager: RecyclerView.LayoutManager? = lm
        set(value) {
            field = value
            notifyChange() //TODO: make ending avoidance
        }

    var itemAnimator: RecyclerView.ItemAnimator? = null
        set(value) {
            field = value
            notifyChange() //TODO: make ending avoidance
        }

    var adapter: RecyclerView.Adapter<*>? = ad
        set(value) {
            field = value
            notifyChange() //TODO: make ending avoidance
        }

}
