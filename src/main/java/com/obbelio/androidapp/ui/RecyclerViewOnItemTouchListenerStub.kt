/*
 * Implements every RecyclerView item-touch callback as a no-op, so subclasses override only the
 * callbacks they need.
 */
package com.obbelio.androidapp.ui

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent

open class RecyclerViewOnItemTouchListenerStub: RecyclerView.OnItemTouchListener {
    /**
     * Returning false never claims the gesture, so RecyclerView does not route later touches to
     * onTouchEvent.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = false

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
