/*
 * Dagger 1 adapter for FeedbackDlgModule: it creates the module with its no-argument constructor
 * and declares FeedbackDialog's members as injectable, with no provides bindings, static
 * injections or includes.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import dagger.internal.ModuleAdapter

class `FeedbackDlgModule$$ModuleAdapter` : ModuleAdapter<FeedbackDlgModule>(
    FeedbackDlgModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {

  override fun newModule(): FeedbackDlgModule {
    return FeedbackDlgModule()
  }

  companion object {
    private val INJECTS = arrayOf(
        "members/com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDialog"
    )
    private val STATIC_INJECTIONS = arrayOf<Class<*>>()
    private val INCLUDES = arrayOf<Class<*>>()
  }
}
