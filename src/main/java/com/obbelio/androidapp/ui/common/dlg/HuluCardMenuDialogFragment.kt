/*
 * Dialog fragment whose dialog is a new HuluCardMenuDialog for the given context.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle

class HuluCardMenuDialogFragment : ObbelioDialogFragment() {

    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): HuluCardMenuDialog {
        return HuluCardMenuDialog(context)
    }
}
