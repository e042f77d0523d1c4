/*
 * Module adapter for ChromecastTooltipModule. It lists ChromecastTooltip's members key as its only
 * injectable type, with no static injections and no includes. It passes false for every flag,
 * agreeing with the module's complete = false. newModule returns a fresh, stateless module each
 * call.
 */
package com.obbelio.androidapp.ui.common.dlg.tooltip

import dagger.internal.ModuleAdapter

class `ChromecastTooltipModule$$ModuleAdapter` : ModuleAdapter<ChromecastTooltipModule>(ChromecastTooltipModule::class.java, `ChromecastTooltipModule$$ModuleAdapter`.INJECTS, `ChromecastTooltipModule$$ModuleAdapter`.STATIC_INJECTIONS, false, `ChromecastTooltipModule$$ModuleAdapter`.INCLUDES, false, false) {

    override fun newModule(): ChromecastTooltipModule {
        return ChromecastTooltipModule()
    }

    companion object {

        private val INJECTS = arrayOf("members/com.obbelio.androidapp.ui.common.dlg.tooltip.ChromecastTooltip")
        private val STATIC_INJECTIONS = arrayOfNulls<Class<*>>(0)
        private val INCLUDES = arrayOfNulls<Class<*>>(0)
    }
}
