package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.obbelio.android.common.utils.booleanPref
import com.obbelio.androidapp.R

/**
 * Privacy notice that BaseContentActivity requests on every resume until it has been accepted.
 * It is shown without content arguments, so it reads nothing from mContent.
 */
class GdprPrivacyDialog : ObbelioDefaultDialog {

    /**
     * The flag BaseContentActivity reads; once true the dialog is not requested again.
     */
    private var gdprWasShown by booleanPref(PREF_GDPR_WAS_SHOWN, false)

    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    override fun getModules(): List<Any> = listOf(GdprPrivacyDlgModule())

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        val contentLayout = layoutInflater.inflate(R.layout.dlg_gdpr_privacy, null)

        // The notice links to the privacy policy.
        contentLayout.findViewById<TextView>(R.id.dlg_gdpr_privacy__text_tv)?.movementMethod = LinkMovementMethod.getInstance()
        contentLayout.findViewById<View>(R.id.dlg_gdpr_privacy__accept_btn)?.setOnClickListener {
            gdprWasShown = true
            dismiss()
        }
        return contentLayout
    }

    override fun updateLayout() {
        window?.setLayout(ObbelioDialogHelper.getDialogWidth(context, R.dimen.dlg_card_menu__fixed_width_minor, R.dimen.dlg_card_menu__fixed_width_major), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        const val PREF_GDPR_WAS_SHOWN = "gdpr_was_shown"
    }
}
