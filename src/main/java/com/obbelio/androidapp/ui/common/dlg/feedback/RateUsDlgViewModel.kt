/*
 * Backs a rate-us dialog with its texts and button actions for one of three dialog types. The body
 * prefers a CMS text at the type's index over the type's default. Each button first closes the
 * current dialog through RateUsDialog.hide and may then open the next one: YOU_BET leads to REVIEW
 * on OK or FEEDBACK on No, REVIEW opens the app store, and FEEDBACK opens FeedbackDialog.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.obbelio.android.common.utils.booleanPref
import com.obbelio.android.data.api.model.GlobalConfiguration
import com.obbelio.androidapp.Device
import com.obbelio.androidapp.ui.binding.observable.SpannedObservable
import com.obbelio.androidapp.ui.binding.observable.StringObservable

data class RateUsDlgViewModel(val dlg: AlertDialog,
                              val dlgType: RateUsDlgType,
                              val rateUsConfig: GlobalConfiguration.RateUsConfig?) {

    /**
     * Persisted through booleanPref under the key that RateUsDialog defines.
     */
    private var neverShowAgain by booleanPref(RateUsDialog.PREF_DLG_RATE_US_NEVER_SHOW, false)

    /**
     * Null when the config or list is absent or too short, e.g. REVIEW with a one-entry list.
     */
    private val textFromCms = when (dlgType) {
        RateUsDlgType.YOU_BET -> rateUsConfig?.txtOfDialogs?.takeIf { it.isNotEmpty() }?.get(0)
        RateUsDlgType.REVIEW -> rateUsConfig?.txtOfDialogs?.takeIf { it.size >= 2 }?.get(1)
        // Each type reads its own index of the CMS texts; FEEDBACK needs at least three entries, so
        // a shorter list falls back to the default text.
        RateUsDlgType.FEEDBACK -> rateUsConfig?.txtOfDialogs?.takeIf { it.size >= 3 }?.get(2)
    }

    val title = SpannedObservable(dlgType.title, dlg.context)

    /**
     * A null or empty CMS text falls back to the type's default text.
     */
    val text = StringObservable(if(!TextUtils.isEmpty(textFromCms)) textFromCms else dlgType.text)

    val okBtn = StringObservable(dlgType.okBtn)

    val noBtn = StringObservable(dlgType.noBtn)

    fun onOkBtnClick() {
        // Null when the owner activity is not an AppCompatActivity or is finishing; then no
        // follow-up dialog is shown.
        val fm = (dlg.ownerActivity as? AppCompatActivity)?.takeIf { !it.isFinishing }?.supportFragmentManager
        when (dlgType) {
            RateUsDlgType.YOU_BET -> {
                RateUsDialog.hide(fm, dlgType)
                fm?.let { RateUsDialog.showDialog(it, RateUsDlgType.REVIEW, rateUsConfig) }
            }
            RateUsDlgType.REVIEW -> {
                // Set before the store launch so the flag holds even if the activity is finishing.
                neverShowAgain = true
                val activity = dlg.ownerActivity
                RateUsDialog.hide(fm, dlgType)
                // The launch result replaces the flag, so if startAppStore returns false the
                // dialog can appear again.
                if (!activity!!.isFinishing) neverShowAgain = Device.startAppStore(activity)
            }
            RateUsDlgType.FEEDBACK -> {
                RateUsDialog.hide(fm, dlgType)
                FeedbackDialog.showDialog(fm)}
        }
    }

    fun onNoBtnClick() {
        // No on REVIEW or FEEDBACK only closes the dialog and leaves the flag unchanged.
        val fm = (dlg.ownerActivity as? AppCompatActivity)?.takeIf { !it.isFinishing }?.supportFragmentManager
        when (dlgType) {
            RateUsDlgType.YOU_BET -> {
                RateUsDialog.hide(fm, dlgType)
                fm?.let { RateUsDialog.showDialog(it, RateUsDlgType.FEEDBACK, rateUsConfig) }
            }
            else -> RateUsDialog.hide(fm, dlgType)
        }
    }
}
