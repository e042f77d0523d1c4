/*
 * Hosts a LanguageFilterDialog inside ObbelioDialogFragment by returning a fresh instance, built
 * with only a context, whenever the target dialog is created.
 */
package com.obbelio.androidapp.ui.common.filter

import android.content.Context
import android.os.Bundle

import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogFragment

class LanguageFilterDialogFragment : ObbelioDialogFragment() {

    override fun onCreateTargetDialog(context: Context, savedInstanceState: Bundle?): LanguageFilterDialog {
        return LanguageFilterDialog(context)
    }
}
