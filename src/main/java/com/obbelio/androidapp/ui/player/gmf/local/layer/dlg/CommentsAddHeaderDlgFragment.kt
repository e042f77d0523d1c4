/*
 * Hosts CommentsAddHeaderDlg as a dialog fragment, passing on the listener it was given at
 * construction.
 */
package com.obbelio.androidapp.ui.player.gmf.local.layer.dlg

import android.content.Context
import android.os.Bundle

import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog
import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment

class CommentsAddHeaderDlgFragment(private val dlgListener: CommentsAddHeaderDlg.DialogListener? = null) : ObbelioDialogFragment() {

    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): ObbelioDefaultDialog {
        val dlg = CommentsAddHeaderDlg(context, dlgListener)
        // Sets the CommentsAddDialog animation style on the new dialog's window before handing it
        // back.
        dlg.window!!.attributes.windowAnimations = R.style.CommentsAddDialog
        return dlg
    }
}
