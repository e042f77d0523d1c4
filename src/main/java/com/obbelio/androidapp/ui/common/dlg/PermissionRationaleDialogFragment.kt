/*
 * A fragment whose only role is to create a PermissionRationaleDialog for ObbelioDialogFragment to
 * host.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle

class PermissionRationaleDialogFragment : ObbelioDialogFragment() {

    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): PermissionRationaleDialog {
        return PermissionRationaleDialog(context)
    }


}
