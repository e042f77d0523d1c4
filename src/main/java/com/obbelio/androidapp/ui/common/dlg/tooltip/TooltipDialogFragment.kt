package com.obbelio.androidapp.ui.common.dlg.tooltip

import android.content.Context
import android.os.Bundle

import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment
import com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialog.ToolTipType
import com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialog.TooltipDialogListener

/**
 * The defaults are for the no-argument constructor that the system (and ObbelioDialogFactory)
 * uses. Such a fragment takes its type from its tag, which names it: TooltipDialog.show's tag ends
 * with the type's name, the factory's is the tooltip's class name.
 */
class TooltipDialogFragment(private val dlgListener: TooltipDialogListener? = null, private val type: ToolTipType? = null) : ObbelioDialogFragment() {

    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): TooltipDialog {
        // The when is exhaustive over ToolTipType, so a new type will not compile until it is
        // mapped here. The tag is read only when no type was given, and tells these two apart.
        return when(type ?: if (tag!!.contains(ToolTipType.CHROMECAST.name, true)) ToolTipType.CHROMECAST else ToolTipType.GUEST_COMMENT) {
            ToolTipType.CHROMECAST -> ChromecastTooltip(context, dlgListener)
            ToolTipType.GUEST_COMMENT -> GuestCommentTooltip(context, dlgListener)
        }
    }
}
