/*
 * A dialog fragment whose creation hook builds a new CardMenuDialog from the given context, with
 * no saved state passed on.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle

class CardMenuDialogFragment : ObbelioDialogFragment() {
    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): CardMenuDialog {
        return CardMenuDialog(context)
    }
}
