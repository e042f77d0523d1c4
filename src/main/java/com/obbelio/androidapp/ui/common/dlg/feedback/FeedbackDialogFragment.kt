/*
 * Supplies the dialog that the ObbelioDialogFragment base asks for: a new FeedbackDialog built on
 * the given context.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import android.content.Context
import android.os.Bundle

import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment

class FeedbackDialogFragment : ObbelioDialogFragment() {

    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): FeedbackDialog {
        return FeedbackDialog(context)
    }
}
