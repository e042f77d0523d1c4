/*
 * Hosts a RateUsDialog in a fragment made non-cancelable on construction, so back presses and
 * outside taps cannot dismiss it.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import android.content.Context
import android.os.Bundle

import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment

class RateUsDialogFragment : ObbelioDialogFragment() {

    init {
        setCancelable(false)
    }

    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): RateUsDialog {
        return RateUsDialog(context)
    }

}
