/*
 * Dagger 1 runtime adapter for ReactionsDialogModule: it declares the ReactionsDialog members key
 * as injectable, lists no static injections or includes, passes false for override, completeness
 * and library, and builds the module through newModule().
 */
package com.obbelio.androidapp.ui.common.controllers.reactions.dlg

import dagger.internal.ModuleAdapter

// Dagger looks this adapter up by the module's class name followed by "$$ModuleAdapter".
class `ReactionsDialog$ReactionsDialogModule$$ModuleAdapter` : ModuleAdapter<ReactionsDialog.ReactionsDialogModule>(
    ReactionsDialog.ReactionsDialogModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false,
    false) {

    override fun newModule(): ReactionsDialog.ReactionsDialogModule {
        return ReactionsDialog.ReactionsDialogModule()
    }

    companion object {
        /**
         * The "members/" prefix marks a members-injection key for the named class, not a provided
         * binding.
         */
        private val INJECTS = arrayOf("members/com.obbelio.androidapp.ui.common.controllers.reactions.dlg.ReactionsDialog")

        private val STATIC_INJECTIONS: Array<Class<*>> = arrayOf()

        private val INCLUDES: Array<Class<*>> = arrayOf()
    }
}
