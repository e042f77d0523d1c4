/*
 * Handles the rationale dialog's actions. Deny and allow both post a PermissionsConfirmationEvent
 * for the same permissions, with allow passing true, and both dismiss the dialog. The never-ask
 * checkbox writes the preference that showDialog checks, and disables and dims the allow button
 * while it is set.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.obbelio.android.common.utils.EventBus
import com.obbelio.android.common.utils.booleanPref
import com.obbelio.androidapp.R
import com.obbelio.androidapp.ui.PermissionsConfirmationEvent
import com.obbelio.androidapp.ui.binding.observable.StringObservable

data class PermissionRationaleDlgViewModel(
        val dlg: AlertDialog?,
        val rationaleTitle: StringObservable,
        val rationaleText: StringObservable,
        val permissions: ArrayList<String>
) {

    /**
     * Built with makePrefKey so this flag is the one showDialog reads.
     */
    private var neverShowAgain: Boolean by booleanPref(PermissionRationaleDialog.makePrefKey(permissions), false)

    fun onDeny() {
        EventBus.post(PermissionsConfirmationEvent(permissions))
        dlg?.dismiss()
    }

    fun onAllow() {
        dlg?.dismiss()
        EventBus.post(PermissionsConfirmationEvent(permissions, true))
    }

    /**
     * A view that is not a CheckBox leaves the flag unchanged, but the button still updates from
     * the stored value.
     */
    fun onNeverAsk(checkBox: View) {
        if (checkBox is CheckBox)
            neverShowAgain = checkBox.isChecked


        val buyBnt: TextView? = dlg?.findViewById<TextView>(R.id.dlg_perm_rationale__allow_btn)
        buyBnt?.isEnabled = !neverShowAgain
        buyBnt?.alpha = if (neverShowAgain) 0.3f else 1.0f
    }


}
