/*
 * Registers HuluSeriesActModule with Dagger 1's runtime graph. It declares that the module injects
 * members of HuluSeriesAct and has no static injections or includes, and it contributes a single
 * binding keyed by the view model's class name. That binding, ProvideViewModelProvidesAdapter,
 * resolves its two interactor bindings through the Linker in attach and reports them in
 * getDependencies. Only after that can get call the module's provideViewModel with their values.
 */
package com.obbelio.androidapp.ui.hulu.series

import com.obbelio.android.data.interactors.HuluEpisodesPaginationInteractor
import com.obbelio.android.data.interactors.HuluSeriesByIdInteractor

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * A manifest of types' information for the dependency injection mechanism.
 */
class `HuluSeriesActModule$$ModuleAdapter` : ModuleAdapter<HuluSeriesActModule> {
    companion object {
        private val INJECTS: Array<String>
        private val STATIC_INJECTIONS: Array<Class<*>>
        private val INCLUDES: Array<Class<*>>

        init {
            // The "members/" prefix makes this a members-injection key, so HuluSeriesAct itself
            // can be injected from this module.
            INJECTS = arrayOf("members/com.obbelio.androidapp.ui.hulu.series.HuluSeriesAct")
            STATIC_INJECTIONS = arrayOf<Class<*>>()
            INCLUDES = arrayOf<Class<*>>()
        }
    }

    /**
     * The false flags mean the module does not override other bindings, is not complete on its
     * own, and is not a library module.
     */
    constructor() : super(HuluSeriesActModule::class.java, INJECTS, STATIC_INJECTIONS, false,
                          INCLUDES, false, false) {
    }

    override fun getBindings(bindings: BindingsGroup, module: HuluSeriesActModule) {
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.hulu.series.HuluSeriesActViewModel", ProvideViewModelProvidesAdapter(module))
    }

    /**
     * Provides the HuluSeriesActModule's dependency information to the injection mechanism.
     */
    class ProvideViewModelProvidesAdapter(private val module: HuluSeriesActModule) : ProvidesBinding<HuluSeriesActViewModel>("com.obbelio.androidapp.ui.hulu.series.HuluSeriesActViewModel", true, "com.obbelio.androidapp.ui.hulu.series.HuluSeriesActModule", "provideViewModel") {
        /**
         * Both fields stay null until attach runs, so get must not be called before linking.
         */
        private var huluSeriesByIdInteractor: Binding<HuluSeriesByIdInteractor>? = null
        private var huluEpisodesPaginationInteractor: Binding<HuluEpisodesPaginationInteractor>? = null

        init {
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun attach(linker: Linker) {
            // The module class is passed as the requester so resolution failures can name it; the
            // cast is unchecked because requestBinding returns an untyped binding.
            huluSeriesByIdInteractor = linker.requestBinding("com.obbelio.android.data.interactors.HuluSeriesByIdInteractor", HuluSeriesActModule::class.java,
                                                             javaClass.classLoader) as Binding<HuluSeriesByIdInteractor>?
            huluEpisodesPaginationInteractor = linker.requestBinding("com.obbelio.android.data.interactors.HuluEpisodesPaginationInteractor",
                                                                     HuluSeriesActModule::class.java, javaClass.classLoader) as Binding<HuluEpisodesPaginationInteractor>?
        }

        /**
         * Only provision dependencies are reported; injectMembersBindings is left untouched
         * because the view model takes everything through provideViewModel.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(huluSeriesByIdInteractor)
            getBindings.add(huluEpisodesPaginationInteractor)
        }

        override fun get(): HuluSeriesActViewModel {
            return module.provideViewModel(huluSeriesByIdInteractor!!.get(), huluEpisodesPaginationInteractor!!.get())
        }
    }
}
