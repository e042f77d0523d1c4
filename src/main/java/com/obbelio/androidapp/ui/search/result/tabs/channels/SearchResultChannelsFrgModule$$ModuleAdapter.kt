/*
 * Tells Dagger how SearchResultChannelsFrgModule supplies the presenter for
 * SearchResultChannelsFrg. getBindings registers one binding keyed by the presenter's class name;
 * that binding looks up a ChannelsListSearchInteractor and a FollowController through the linker
 * in attach, reports them as dependencies, and in get hands them to provideTabPresenter. attach
 * must run before get or getDependencies, since both dereference the fields it sets with !!.
 */
package com.obbelio.androidapp.ui.search.result.tabs.channels

import com.obbelio.android.data.interactors.ChannelsListSearchInteractor
import com.obbelio.androidapp.ui.common.controllers.FollowController

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * A {@link ModuleAdapter} implementation for com.obbelio.androidapp.ui.search.result.tabs.channels.SearchResultChannelsFrgModule.
 */
class `SearchResultChannelsFrgModule$$ModuleAdapter` : ModuleAdapter<SearchResultChannelsFrgModule>(SearchResultChannelsFrgModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {

    override fun getBindings(bindings: BindingsGroup, module: SearchResultChannelsFrgModule) {
        // The true passed to ProvidesBinding marks the binding as a singleton, so the graph reuses
        // one presenter instead of calling provideTabPresenter on every request.
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.search.result.tabs.channels.SearchResultChannelsFrgPresenter", ProvideTabPresenterProvidesAdapter(module))
    }

    /**
     * A {@code Binding<SearchResultChannelsFrgPresenter>} implementation which satisfies
     * Dagger's required API for {@code @}{@link Provides} methods.
     */
    class ProvideTabPresenterProvidesAdapter(private val module: SearchResultChannelsFrgModule) :
            ProvidesBinding<SearchResultChannelsFrgPresenter>("com.obbelio.androidapp.ui.search.result.tabs.channels.SearchResultChannelsFrgPresenter", true, "com.obbelio.androidapp.ui.search.result.tabs.channels.SearchResultChannelsFrgModule", "provideTabPresenter") {

        /**
         * Both stay null until attach runs.
         */
        private var searchInteractor: Binding<ChannelsListSearchInteractor>? = null
        private var followController: Binding<FollowController>? = null

        init {
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun attach(linker: Linker) {
            // Each dependency is requested by its class name, with this module named as the
            // requirer and this class's loader used for lookup.
            searchInteractor = linker.requestBinding("com.obbelio.android.data.interactors.ChannelsListSearchInteractor", SearchResultChannelsFrgModule::class.java, javaClass.classLoader) as Binding<ChannelsListSearchInteractor>?
            followController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", SearchResultChannelsFrgModule::class.java, javaClass.classLoader) as Binding<FollowController>?
        }

        override fun get(): SearchResultChannelsFrgPresenter {
            // Each call reads the current instance from both dependency bindings and passes them
            // on in this order.
            return module.provideTabPresenter(searchInteractor!!.get(), followController!!.get())
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            // Reporting both dependencies lets the graph link and validate them before this
            // binding is used.
            getBindings.add(searchInteractor!!)
            getBindings.add(followController!!)
        }
    }

    companion object {
        /**
         * The "members/" prefix makes this a members-injection key for the fragment, not a
         * provided type.
         */
        private val INJECTS: Array<String> = arrayOf("members/com.obbelio.androidapp.ui.search.result.tabs.channels.SearchResultChannelsFrg")

        private val STATIC_INJECTIONS: Array<Class<*>?> = arrayOf()

        private val INCLUDES: Array<Class<*>?> = arrayOf()
    }
}
