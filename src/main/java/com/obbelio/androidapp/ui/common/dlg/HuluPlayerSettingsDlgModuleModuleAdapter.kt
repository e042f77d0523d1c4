/*
 * Registers HuluPlayerSettingsDlgModule with Dagger's runtime by passing the module class and its
 * injection keys to ModuleAdapter, with no static injections or includes, and creates module
 * instances when asked.
 */
package com.obbelio.androidapp.ui.common.dlg

import dagger.internal.ModuleAdapter

// Dagger finds this adapter by its class name.
class `HuluPlayerSettingsDlgModule$$ModuleAdapter` : ModuleAdapter<com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgModule>  {
    constructor()
    : super(com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES,
            false, false) {
    }


    public override fun newModule(): com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgModule {
        return com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDlgModule()
    }

    companion object {
        /**
         * Member-injection key for HuluPlayerSettingsDialog, matching the module's injects list.
         */
        private val INJECTS = arrayOf("members/com.obbelio.androidapp.ui.common.dlg.HuluPlayerSettingsDialog")
        private val STATIC_INJECTIONS = arrayOf<Class<*>>()
        private val INCLUDES = arrayOf<Class<*>>()
    }
}
