/*
 * Chromecast tooltip dialog. Creating its content view sets a static flag on CastBtnController and
 * inflates the layout. TooltipDialog.onStart then calls positionTooltip with the stored target X
 * and Y. The window width is the wider of the two text views plus padding and margin on both
 * sides, and x is shifted so the pointer sits over targetX. getModules supplies this tooltip's
 * module.
 */
package com.obbelio.androidapp.ui.common.dlg.tooltip

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.obbelio.androidapp.R
import com.obbelio.androidapp.ccast.widgets.CastBtnController

class ChromecastTooltip : TooltipDialog {

    constructor(context: Context, dlgListener: TooltipDialog.TooltipDialogListener?) : super(context, dlgListener)

    constructor(context: Context, theme: Int, dlgListener: TooltipDialog.TooltipDialogListener?) : super(context, theme, dlgListener)

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        // The flag is set whenever the content view is created, before positioning, not on
        // dismissal.
        CastBtnController.TOOLTIP_ALREADY_SHOWN_IN_SESSION = true
        return layoutInflater.inflate(R.layout.tooltip_chromecast, null)
    }

    /**
     * Example: text widths 120 and 90, padding 8, margin 4 give width 120+16+8=144. With targetX
     * 500, ptr_margin_right 10 and ptr_size 12, x is 500-144+10+6=372. The window spans 372..516,
     * so the point 16 in from its right edge is 500.
     */
    override fun positionTooltip(targetX: Int, targetY: Int) {
        val tv1 = container?.findViewById<TextView>(R.id.tooltip_chromecast__tv1)
        val tv2 = container?.findViewById<TextView>(R.id.tooltip_chromecast__tv2)

        // Determine tooltip width
        val width: Int =
            (arrayOf(getMeasuredTextViewWidth(tv1), getMeasuredTextViewWidth(tv2))
            .max() ?: 0) + (2 * context.resources.getDimensionPixelSize(R.dimen.tooltip_text_padding)) + (2 * context.resources.getDimensionPixelSize(R.dimen.tooltip_text_margin))

        val lp = window?.attributes

        // position X
        lp?.x = targetX - width + context.resources.getDimensionPixelSize(R.dimen.tooltip_ptr_margin_right) +
                (context.resources.getDimensionPixelSize(R.dimen.tooltip_ptr_size) / 2)

        // position Y
        lp?.y = targetY
        // The attributes must be assigned back for the new x and y to apply. With no window,
        // nothing moves.
        window?.attributes = lp

        // set width
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun getModules(): List<Any> {
        val list = ArrayList<Any>()
        list += ChromecastTooltipModule()
        return list
    }
}
