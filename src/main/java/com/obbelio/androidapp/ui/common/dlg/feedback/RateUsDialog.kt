/*
 * A borderless rate-us dialog whose content is a data-bound layout driven by RateUsDlgViewModel.
 * showDialog packs the dialog type name and an optional config into arguments under private keys.
 * onCreateContentView reads them back to build the view model. A user preference can suppress the
 * dialog entirely. Each type gets its own fragment tag, so one type is never stacked twice while
 * different types can coexist.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup

import com.obbelio.android.common.utils.booleanPref
import com.obbelio.android.data.api.model.GlobalConfiguration
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.DlgRateUsBinding
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog
import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogHelper

import timber.log.Timber

class RateUsDialog : ObbelioDefaultDialog {

    private var binding: DlgRateUsBinding? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun hideTitle(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Strips the padding of the base dialog's container; invalidate runs only when that view
        // exists.
        findViewById<View>(R.id.dlg_default__container)?.apply {
            setPadding(0,0,0,0)
        }?.invalidate()
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        binding = DlgRateUsBinding.inflate(layoutInflater)
        // The type argument is required: a missing key fails the !! assertion, and an unknown name
        // makes valueOf throw. The config is optional and is passed as null when absent.
        binding?.vm = RateUsDlgViewModel(
                this,
                RateUsDlgType.valueOf(mContent.getString(DLG_RATE_US_TYPE)!!),
                (if (mContent.containsKey(DLG_RATE_US_CONFIG)) mContent.getSerializable(DLG_RATE_US_CONFIG) as GlobalConfiguration.RateUsConfig
                else null)
        )

        // Lets long body text scroll inside the text view.
        binding?.dlgRateUsTextTv?.movementMethod = ScrollingMovementMethod()

        return binding?.root
    }

    override fun getModules(): MutableList<Any> {
        val modules = ArrayList<Any>()
        modules.add(RateUsDlgModule())
        return modules
    }

    override fun updateLayout() {
        window?.setLayout(
                ObbelioDialogHelper.getDialogWidth(context,
                        R.dimen.dlg_card_menu__fixed_width_minor,
                        R.dimen.dlg_card_menu__fixed_width_major),
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {

        @JvmField
        var PREF_DLG_RATE_US_NEVER_SHOW = "PREF_DLG_RATE_US_NEVER_SHOW"

        private var DLG_RATE_US_TYPE = "DLG_RATE_US_TYPE"
        private var DLG_RATE_US_CONFIG = "DLG_RATE_US_CONFIG"

        /**
         * Example: dlgTag(REVIEW) yields
         * "com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDialog.REVIEW".
         */
        @JvmStatic
        fun dlgTag(dlgType: RateUsDlgType) = RateUsDialog::class.java.name + "." + dlgType.name

        @JvmStatic
        fun showDialog(fm: FragmentManager?, dlgType: RateUsDlgType, rateUsConfig: GlobalConfiguration.RateUsConfig?) {
            Timber.d("showDialog: $fm : $dlgType")

            val neverShowAgain by booleanPref(PREF_DLG_RATE_US_NEVER_SHOW, false)

            // Nothing happens when there is no FragmentManager or the never-show preference is
            // true; the preference defaults to false.
            if (fm != null && !neverShowAgain) {
                val tag = dlgTag(dlgType)
                if (fm.findFragmentByTag(tag) != null) {
                    Timber.d("The dialog with tag [$tag] is already shown")
                    return
                }

                val args = Bundle()
                args.putString(DLG_RATE_US_TYPE, dlgType.name)
                if (rateUsConfig != null) {
                    args.putSerializable(DLG_RATE_US_CONFIG, rateUsConfig)
                }
                ObbelioDialogHelper.showDialog(tag, fm, null, args)
            }
        }

        /**
         * Dismisses the dialog for that type if present. Allowing state loss lets this run even
         * after the host has saved its state. A null manager or a missing tag does nothing.
         */
        @JvmStatic
        fun hide(fm: FragmentManager?, dlgType: RateUsDlgType) {
            (fm?.findFragmentByTag(dlgTag(dlgType)) as? DialogFragment)?.dismissAllowingStateLoss()
        }

    }
}
