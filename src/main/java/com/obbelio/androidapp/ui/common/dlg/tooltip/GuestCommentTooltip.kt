/*
 * Guest comment tooltip dialog with a fixed height. positionTooltip first fills the title with
 * HTML text and then measures both text views. That order means the width covers the rendered
 * title. On API 19 and older, it also shifts the text container down by a dimension. The window is
 * then placed so its bottom edge sits at targetY and the pointer lines up with targetX. The window
 * gravity is TOP|START, set by TooltipDialog, so x and y are offsets from the top-left corner.
 */
package com.obbelio.androidapp.ui.common.dlg.tooltip

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.obbelio.android.common.utils.spannedFromHtml
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.DrawableImageGetter

class GuestCommentTooltip : TooltipDialog {

    constructor(context: Context, dlgListener: TooltipDialog.TooltipDialogListener?) : super(context, dlgListener)

    constructor(context: Context, theme: Int, dlgListener: TooltipDialog.TooltipDialogListener?) : super(context, theme, dlgListener)

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.tooltip_guest_comment, null)
    }

    override fun positionTooltip(targetX: Int, targetY: Int) {
        var tv1 = container?.findViewById<TextView>(R.id.tooltip_guest_comment__tv1)
        val titleHtml = container?.context?.getString(R.string.comments_add_comment_quest_tooltip_title)
        // The title is set here, before measuring. Otherwise the measured width would come from
        // the layout's text, not this one.
        val titleSpanned = spannedFromHtml(titleHtml, DrawableImageGetter(context), null)
        tv1?.text = titleSpanned

        val tv2 = container?.findViewById<TextView>(R.id.tooltip_guest_comment__tv2)
        // Runs only for KITKAT and older, API 19 or below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // shift the text container on pre-lollipop devices
            container?.findViewById<View>(R.id.tooltip_guest_comment__text_container)
                ?.translationY = context.resources.getDimensionPixelSize(R.dimen.tooltip_guest_comment_ptr_pre_lollipop_translationY).toFloat()
        }
        val lp = window?.attributes

        // Determine tooltip width
        val width = (arrayOf(getMeasuredTextViewWidth(tv1), getMeasuredTextViewWidth(tv2))
            .max() ?: 0) + (2 * context.resources.getDimensionPixelSize(R.dimen.tooltip_text_padding)) + (2 * context.resources.getDimensionPixelSize(R.dimen.tooltip_text_margin))

        // The same height positions the window and sizes it. Example: targetX 300, ptr_size 12 and
        // ptr_guest_comment_margin_left 20 give x=300-6-20=274. The pointer's centre, 26 in from
        // the left edge, lands on 300. With height 80 and targetY 600, y is 520, so the bottom
        // edge is at 600.
        val height = context.resources.getDimensionPixelSize(R.dimen.tooltip_guest_comment_height)
        // position X
        lp?.x = targetX - context.resources.getDimensionPixelSize(R.dimen.tooltip_ptr_size) / 2 -
                context.resources.getDimensionPixelSize(R.dimen.tooltip_guest_comment_ptr_margin_left)

        // position Y
        lp?.y = targetY - height

        window?.attributes = lp
        window?.setLayout(width, height)
    }

    override fun getModules(): List<Any> {
        val list = ArrayList<Any>()
        list += GuestCommentTooltipModule()
        return list
    }
}
