/*
 * Shows a permission rationale dialog until the user opts out of it for a given set of
 * permissions. showDialog reads a boolean preference keyed by makePrefKey. If the flag is unset
 * and a FragmentManager exists, it packs the title, text and permissions into a Bundle and passes
 * it to ObbelioDialogHelper under this class's name. onCreateContentView reads those three entries
 * back to build the view model bound to the inflated layout. That view model's checkbox writes the
 * flag under the same key that showDialog checks.
 */
package com.obbelio.androidapp.ui.common.dlg

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import com.obbelio.android.common.utils.booleanPref
import com.obbelio.androidapp.R
import com.obbelio.androidapp.databinding.DlgPermissionRationaleBinding
import com.obbelio.androidapp.ui.binding.observable.StringObservable
import timber.log.Timber

class PermissionRationaleDialog : ObbelioDefaultDialog {


    /**
     * Set only in onCreateContentView and null before then, so every access goes through ?.
     */
    private var binding: DlgPermissionRationaleBinding? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    override fun hideTitle(): Boolean = true // we don't need title here

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // lay out items to the very borders
        findViewById<View>(R.id.dlg_default__container)?.apply { setPadding(0, 0, 0, 0) }?.invalidate()
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        binding = DlgPermissionRationaleBinding.inflate(layoutInflater)
        // The view model keeps this dialog so its button handlers can dismiss it.
        val alertDialog = this@PermissionRationaleDialog

        // The keys must match those written in showDialog, and the permission list is asserted
        // non-null.
        binding?.vm = PermissionRationaleDlgViewModel(alertDialog as AlertDialog, StringObservable(mContent.getString(DLG_PERMISSION_RATIONALE_TITLE)), StringObservable(mContent.getString(DLG_PERMISSION_RATIONALE_TEXT)), mContent.getStringArrayList(DLG_PERMISSION_RATIONALE_PERMS)!!)
        // Lets long rationale text scroll inside its TextView instead of being cut off.
        binding?.dlgPermRationaleTextTv?.movementMethod = ScrollingMovementMethod()

        return binding?.root
    }

    override fun updateLayout() {
        // Width comes from ObbelioDialogHelper choosing between the minor and major fixed-width
        // dimensions, and the height wraps the content.
        window?.setLayout(ObbelioDialogHelper.getDialogWidth(context, R.dimen.dlg_card_menu__fixed_width_minor, R.dimen.dlg_card_menu__fixed_width_major), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Supplies the module whose injects list names this dialog.
     */
    override fun getModules() = mutableListOf<Any>().apply {
        add(PermissionRationaleDlgModule())
    }

    companion object {
        /**
         * These keys are shared between showDialog, which writes the Bundle, and
         * onCreateContentView, which reads it.
         */
        private const val DLG_PERMISSION_RATIONALE_TITLE: String = "DLG_PERMISSION_RATIONALE_TITLE"
        private const val DLG_PERMISSION_RATIONALE_TEXT: String = "DLG_PERMISSION_RATIONALE_TEXT"
        private const val DLG_PERMISSION_RATIONALE_PERMS: String = "DLG_PERMISSION_RATIONALE_PERMS"

        fun showDialog(fm: FragmentManager?, rationaleTitle: String, rationaleText: String, permissions: ArrayList<String>): Boolean {
            // The delegated preference is read at call time and defaults to false, so a permission
            // set with no stored choice is shown.
            val neverShowAgain by booleanPref(makePrefKey(permissions), false)

            // Returns false without showing anything when there is no FragmentManager or the user
            // opted out; true only means the dialog was requested.
            return if(fm == null || neverShowAgain)
                false
            else {
                ObbelioDialogHelper.showDialog(
                        PermissionRationaleDialog::class.java.name,
                        fm,
                        null,
                        Bundle().apply {
                            putString(DLG_PERMISSION_RATIONALE_TITLE, rationaleTitle)
                            putString(DLG_PERMISSION_RATIONALE_TEXT, rationaleText)
                            putStringArrayList(DLG_PERMISSION_RATIONALE_PERMS, permissions)
                        }
                )
                true
            }
        }

        /**
         * Appends each permission followed by a colon, so ["CAMERA","MIC"] gives "CAMERA:MIC:";
         * the same permissions in another order give a different key.
         */
        fun makePrefKey(permissions: ArrayList<String>): String {
            var prefKey = ""

            permissions.forEach {
                prefKey += it + ":"
            }

            Timber.d("prefKey: $prefKey")

            return prefKey
        }

    }
}
