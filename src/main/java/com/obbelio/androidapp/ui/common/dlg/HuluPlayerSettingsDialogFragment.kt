/*
 * Gives the fragment host a HuluPlayerSettingsDialog whose window is marked not focusable, so the
 * dialog does not take input focus from the window beneath.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle
import android.view.WindowManager

class HuluPlayerSettingsDialogFragment : ObbelioDialogFragment() {
    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): ObbelioDefaultDialog {
        val dlg =  HuluPlayerSettingsDialog(context)
        dlg.window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        return dlg
    }
}
