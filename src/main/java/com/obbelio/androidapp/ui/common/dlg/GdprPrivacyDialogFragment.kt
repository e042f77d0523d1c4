package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle

class GdprPrivacyDialogFragment : ObbelioDialogFragment() {

    init {
        // Only the accept button closes the notice, so it is not dismissed unread.
        setCancelable(false)
    }

    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): GdprPrivacyDialog {
        return GdprPrivacyDialog(context)
    }
}
