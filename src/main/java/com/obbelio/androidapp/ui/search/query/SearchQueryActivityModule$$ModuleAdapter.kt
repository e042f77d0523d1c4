/*
 * Describes SearchQueryActivityModule to Dagger: it declares members injection for
 * SearchQueryActivity, with no static injections and no included modules. newModule builds the
 * module with its no-argument constructor, and getBindings adds nothing because the module
 * provides no bindings itself.
 */
package com.obbelio.androidapp.ui.search.query

import dagger.internal.BindingsGroup
import dagger.internal.ModuleAdapter

/**
 * A {@link ModuleAdapter} implementation for com.obbelio.androidapp.ui.search.query.SearchQueryActivityModule.
 */
class `SearchQueryActivityModule$$ModuleAdapter` : ModuleAdapter<SearchQueryActivityModule>(SearchQueryActivityModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {

    override fun newModule(): SearchQueryActivityModule {
        return SearchQueryActivityModule()
    }

    override fun getBindings(bindings: BindingsGroup, module: SearchQueryActivityModule) {
    }

    companion object {
        private val INJECTS: Array<String> = arrayOf("members/com.obbelio.androidapp.ui.search.query.SearchQueryActivity")

        private val STATIC_INJECTIONS: Array<Class<*>?> = arrayOf()

        private val INCLUDES: Array<Class<*>?> = arrayOf()
    }
}
