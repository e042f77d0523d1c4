/*
 * Dagger module adapter for GdprPrivacyDlgModule. It declares the members of GdprPrivacyDialog as
 * its only injection key, with no static injections and no included modules, and newModule creates
 * the module.
 */
package com.obbelio.androidapp.ui.common.dlg

import dagger.internal.ModuleAdapter

class `GdprPrivacyDlgModule$$ModuleAdapter` : ModuleAdapter<GdprPrivacyDlgModule>(
        GdprPrivacyDlgModule::class.java,
        INJECTS,
        STATIC_INJECTIONS,
        false,
        INCLUDES,
        false,
        false
) {

    public override fun newModule(): GdprPrivacyDlgModule = GdprPrivacyDlgModule()

    companion object {
        private val INJECTS = arrayOf(
                "members/com.obbelio.androidapp.ui.common.dlg.GdprPrivacyDialog"
        )
        private val STATIC_INJECTIONS = arrayOf<Class<*>>()
        private val INCLUDES = arrayOf<Class<*>>()
    }
}
