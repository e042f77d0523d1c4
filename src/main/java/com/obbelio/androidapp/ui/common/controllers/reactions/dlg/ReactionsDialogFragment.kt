package com.obbelio.androidapp.ui.common.controllers.reactions.dlg

import android.content.Context
import android.os.Bundle

import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment

/**
 * The listener given here reaches every ReactionsDialog this fragment builds.
 */
class ReactionsDialogFragment(private val dlgListener : ReactionsDialog.ReactionsDialogListener?) : ObbelioDialogFragment() {
    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): ReactionsDialog {
        return ReactionsDialog(context, dlgListener)
    }
}
