package com.obbelio.androidapp.ui.common.controllers.reactions.dlg

import android.content.Context
import android.os.Bundle

import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment

/**
 * The listener given here reaches every ReactionsDialog this fragment builds. The default null is
 * for the no-argument constructor that the system uses when it recreates the fragment.
 */
class ReactionsDialogFragment(private val dlgListener : ReactionsDialog.ReactionsDialogListener? = null) : ObbelioDialogFragment() {
    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): ReactionsDialog {
        return ReactionsDialog(context, dlgListener)
    }
}
