/*
 * Dagger module adapter for HuluCardMenuDlgModule. It has the members of HuluCardMenuDialog as its
 * only injection key and no static injections or included modules, and newModule creates the
 * module.
 */
package com.obbelio.androidapp.ui.common.dlg

import dagger.internal.ModuleAdapter

class `HuluCardMenuDlgModule$$ModuleAdapter` : ModuleAdapter<HuluCardMenuDlgModule>(
        HuluCardMenuDlgModule::class.java,
        INJECTS,
        STATIC_INJECTIONS,
        false,
        INCLUDES,
        false,
        false
) {

    public override fun newModule(): HuluCardMenuDlgModule = HuluCardMenuDlgModule()

    companion object {
        private val INJECTS = arrayOf(
                "members/com.obbelio.androidapp.ui.common.dlg.HuluCardMenuDialog"
        )
        private val STATIC_INJECTIONS = arrayOf<Class<*>>()
        private val INCLUDES = arrayOf<Class<*>>()
    }
}
