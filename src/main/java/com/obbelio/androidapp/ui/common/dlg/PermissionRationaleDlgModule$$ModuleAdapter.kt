/*
 * Describes PermissionRationaleDlgModule to Dagger at runtime. It lists PermissionRationaleDialog
 * as the only members-injection key, declares no static injections or includes, and is marked
 * incomplete to match the module's annotation.
 */
package com.obbelio.androidapp.ui.common.dlg

import dagger.internal.ModuleAdapter

class `PermissionRationaleDlgModule$$ModuleAdapter` : ModuleAdapter<PermissionRationaleDlgModule>(
        PermissionRationaleDlgModule::class.java,
        INJECTS,
        STATIC_INJECTIONS,
        false,
        INCLUDES,
        false,
        false
) {

    public override fun newModule(): PermissionRationaleDlgModule = PermissionRationaleDlgModule()

    companion object {

        // The "members/" prefix marks the key as member injection for that class.
        private val INJECTS = arrayOf(
                "members/com.obbelio.androidapp.ui.common.dlg.PermissionRationaleDialog"
        )
        private val STATIC_INJECTIONS = arrayOf<Class<*>>()
        private val INCLUDES = arrayOf<Class<*>>()
    }
}
