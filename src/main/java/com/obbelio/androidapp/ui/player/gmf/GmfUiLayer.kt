/*
 * Base for player overlay layers. Subclasses build the views and fill layerManager, rootLayout and
 * rootContainer. show() and hide() then toggle rootLayout between VISIBLE and INVISIBLE, keeping
 * the visible flag in step.
 */
package com.obbelio.androidapp.ui.player.gmf

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.google.android.libraries.mediaframework.layeredvideo.Layer
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager
import com.obbelio.androidapp.ui.RecyclerViewOnItemTouchListenerStub

abstract class GmfUiLayer : Layer
{
    protected var visible = false

    protected var layerManager: LayerManager? = null

    var rootLayout: FrameLayout? = null
        protected set
    protected var rootContainer: FrameLayout? = null

    // Attach this to a RecyclerView inside a layer. During a move gesture it asks the list's
    // parent not to intercept touches, so enclosing views do not take over the list's scrolling.
    // Returning false leaves the event to the RecyclerView itself.
    protected val recyclerDisallowingInterceptTouchListener = object : RecyclerViewOnItemTouchListenerStub() {

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean
        {

            val action = e?.action

            if (action == MotionEvent.ACTION_MOVE && rv != null)
            {
                rv.parent?.requestDisallowInterceptTouchEvent(true)
            }

            return false
        }
    }

    override fun onLayerDisplayed(layerManager: LayerManager)
    {
    }

    open fun show()
    {
        // Nothing changes, and the flag is not touched, until the layer manager has a container.
        if (layerManager?.container == null)
            return
        if (rootLayout != null)
        {
            rootLayout!!.visibility = View.VISIBLE
            visible = true
        }
    }

    open fun hide()
    {
        if (layerManager?.container == null)
            return

        if (rootLayout != null) {
            rootLayout!!.visibility = View.INVISIBLE
            visible = false
        }
    }

    fun isVisible() = visible
}
