/*
 * Dagger 1 module adapter that registers one ProvidesBinding for SearchResultActivityPresenter.
 * The linker first calls attach to request the three interactor bindings, then getDependencies to
 * learn them, then get to build the presenter through module.providePresented. attach must come
 * first, because the other two dereference the fields with !! and throw while they are still null.
 */
package com.obbelio.androidapp.ui.search.result

import com.obbelio.android.data.interactors.ChannelsListSearchInteractor
import com.obbelio.android.data.interactors.HuluSearchPaginationInteractor
import com.obbelio.android.data.interactors.SearchListInteractor
import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

class `SearchResultActivityUiModule$$ModuleAdapter` : ModuleAdapter<SearchResultActivityUiModule>(
        SearchResultActivityUiModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {

    override fun getBindings(map : BindingsGroup, module : SearchResultActivityUiModule) {
        // Bindings are looked up by string key, so this must match the presenter's fully qualified
        // class name exactly.
        map.contributeProvidesBinding("com.obbelio.androidapp.ui.search.result.SearchResultActivityPresenter", ProvidePresentedProvidesAdapter(module));
    }

    class ProvidePresentedProvidesAdapter(private val module : SearchResultActivityUiModule) : ProvidesBinding<SearchResultActivityPresenter>("com.obbelio.androidapp.ui.search.result.SearchResultActivityPresenter", true, "com.obbelio.androidapp.ui.search.result.SearchResultActivityUiModule", "providePresented") {
        private var searchListInteractor : Binding<SearchListInteractor>? = null
        private var channelsListSearchInteractor : Binding<ChannelsListSearchInteractor>? = null
        private var huluSearchInteractor : Binding<HuluSearchPaginationInteractor>? = null

        init {
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun attach(linker : Linker) {
            // Each key is the interactor's class name, requested on behalf of the module class.
            // The cast is unchecked because the linker returns an untyped Binding.
            searchListInteractor = linker.requestBinding("com.obbelio.android.data.interactors.SearchListInteractor", com.obbelio.androidapp.ui.search.result.SearchResultActivityUiModule::class.java, javaClass.classLoader) as Binding<SearchListInteractor>?
            channelsListSearchInteractor = linker.requestBinding("com.obbelio.android.data.interactors.ChannelsListSearchInteractor", com.obbelio.androidapp.ui.search.result.SearchResultActivityUiModule::class.java, javaClass.classLoader) as Binding<ChannelsListSearchInteractor>?
            huluSearchInteractor = linker.requestBinding("com.obbelio.android.data.interactors.HuluSearchPaginationInteractor", com.obbelio.androidapp.ui.search.result.SearchResultActivityUiModule::class.java, javaClass.classLoader) as Binding<HuluSearchPaginationInteractor>?
        }

        /**
         * The three interactors are get-time dependencies, and no members-injection bindings are
         * added.
         */
        override fun getDependencies(getBindings : MutableSet<Binding<*>>, injectMembersBindings : MutableSet<Binding<*>>) {
            getBindings.add(searchListInteractor!!)
            getBindings.add(channelsListSearchInteractor!!)
            getBindings.add(huluSearchInteractor!!)
        }

        /**
         * Resolves each interactor through its binding and passes them in providePresented's
         * parameter order.
         */
        override fun get() : SearchResultActivityPresenter {
            return module.providePresented(searchListInteractor!!.get(),channelsListSearchInteractor!!.get(),huluSearchInteractor!!.get());
        }

    }

    companion object {
        /**
         * The members/ prefix marks a members-injection key for SearchResultActivity rather than a
         * provided type.
         */
        private val INJECTS = arrayOf<String>("members/com.obbelio.androidapp.ui.search.result.SearchResultActivity")

        private val STATIC_INJECTIONS = arrayOf<Class<*>>(

        )

        private val INCLUDES = arrayOf<Class<*>>(

        )
    }
}
