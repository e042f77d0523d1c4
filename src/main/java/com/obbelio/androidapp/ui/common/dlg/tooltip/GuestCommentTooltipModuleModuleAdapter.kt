/*
 * Module adapter for GuestCommentTooltipModule. It lists GuestCommentTooltip's members key as its
 * only injectable type, with empty arrays for static injections and includes. It passes false for
 * every flag, agreeing with complete = false. newModule builds a new, stateless module each time.
 */
package com.obbelio.androidapp.ui.common.dlg.tooltip

import dagger.internal.ModuleAdapter

class `GuestCommentTooltipModule$$ModuleAdapter` : ModuleAdapter<GuestCommentTooltipModule>(GuestCommentTooltipModule::class.java, `GuestCommentTooltipModule$$ModuleAdapter`.INJECTS, `GuestCommentTooltipModule$$ModuleAdapter`.STATIC_INJECTIONS, false, `GuestCommentTooltipModule$$ModuleAdapter`.INCLUDES, false, false) {

    override fun newModule(): GuestCommentTooltipModule {
        return GuestCommentTooltipModule()
    }

    companion object {

        private val INJECTS = arrayOf("members/com.obbelio.androidapp.ui.common.dlg.tooltip.GuestCommentTooltip")
        private val STATIC_INJECTIONS = arrayOfNulls<Class<*>>(0)
        private val INCLUDES = arrayOfNulls<Class<*>>(0)
    }
}
