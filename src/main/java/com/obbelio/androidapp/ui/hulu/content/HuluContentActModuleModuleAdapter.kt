/*
 * Describes HuluContentActModule to Dagger's runtime: one members-injection key for
 * HuluContentAct, no static injections or includes, and a module created through its no-argument
 * constructor.
 */
package com.obbelio.androidapp.ui.hulu.content

import dagger.internal.ModuleAdapter

class `HuluContentActModule$$ModuleAdapter` : ModuleAdapter<HuluContentActModule>(
        HuluContentActModule::class.java,
        INJECTS,
        STATIC_INJECTIONS,
        false,
        INCLUDES,
        false,
        false) {

    override fun newModule(): HuluContentActModule {
        return HuluContentActModule()
    }

    companion object {
        private val INJECTS = arrayOf("members/com.obbelio.androidapp.ui.hulu.content.HuluContentAct")
        private val STATIC_INJECTIONS = arrayOf<Class<*>>()
        private val INCLUDES = arrayOf<Class<*>>()
    }
}
