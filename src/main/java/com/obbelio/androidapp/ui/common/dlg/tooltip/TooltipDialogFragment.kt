package com.obbelio.androidapp.ui.common.dlg.tooltip

import android.content.Context
import android.os.Bundle

import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment
import com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialog.ToolTipType
import com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialog.TooltipDialogListener

class TooltipDialogFragment(private val dlgListener: TooltipDialogListener?, private val type: ToolTipType) : ObbelioDialogFragment() {

    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): TooltipDialog {
        // The when is exhaustive over ToolTipType, so a new type will not compile until it is
        // mapped here.
        return when(type) {
            ToolTipType.CHROMECAST -> ChromecastTooltip(context, dlgListener)
            ToolTipType.GUEST_COMMENT -> GuestCommentTooltip(context, dlgListener)
        }
    }
}
