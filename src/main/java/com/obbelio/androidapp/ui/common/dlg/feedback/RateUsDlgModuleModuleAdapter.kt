/*
 * Describes RateUsDlgModule to Dagger's object graph. It gives RateUsDialog's member injection
 * key, declares no static injections or includes, and creates module instances through newModule.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import dagger.internal.ModuleAdapter

/**
 * Module adapter for [RateUsDlgModule].
 */
class `RateUsDlgModule$$ModuleAdapter` : ModuleAdapter<RateUsDlgModule>(
    RateUsDlgModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {

  override fun newModule(): RateUsDlgModule {
    return RateUsDlgModule()
  }

  companion object {
    private val INJECTS = arrayOf(
        "members/com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDialog"
    )
    private val STATIC_INJECTIONS = arrayOf<Class<*>>()
    private val INCLUDES = arrayOf<Class<*>>()
  }
}
