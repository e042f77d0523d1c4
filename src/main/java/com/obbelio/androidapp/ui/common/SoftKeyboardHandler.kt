/*
 * Detects whether the soft keyboard is showing by measuring a root view on each global layout pass
 * and notifying a SoftKeyboardListener. registerListener attaches the handler to the root's
 * ViewTreeObserver; unregisterListener detaches it and drops both references.
 */
package com.obbelio.androidapp.ui.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.ui.player.gmf.local.layer.BlurLayer

class SoftKeyboardHandler : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Reused on each layout pass instead of allocating a new Rect.
     */
    private val keyboardMeasureRect = Rect()

    private var rootLayout: View? = null

    private var listener: SoftKeyboardListener? = null

    fun registerListener(listener: SoftKeyboardListener, rootLayout: View?) {

        this.rootLayout = rootLayout
        this.listener = listener

        this.rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    fun unregisterListener() {

        this.rootLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        this.rootLayout = null
        this.listener = null
    }

    override fun onGlobalLayout() {
        if (this.rootLayout != null) {

            this.rootLayout?.getWindowVisibleDisplayFrame(this.keyboardMeasureRect)

            val rv: View? = this.rootLayout?.rootView

            // Height below the visible frame minus the navigation bar: root height 1920, visible
            // bottom 1100 and nav bar 120 give 700.
            val keyboardHeight = if (rv != null) rv.height - this.keyboardMeasureRect.bottom - Device.getNavBarHeight(this.rootLayout?.context) else 0

            // Runs on every layout pass, so the listener may receive repeated calls.
            if (keyboardHeight > BlurLayer.MIN_KEYBOARD_HEIGHT_PX) {
                this.listener?.onKeyboardShown()
            } else {
                this.listener?.onKeyboardHidden()
            }
        }
    }
}
