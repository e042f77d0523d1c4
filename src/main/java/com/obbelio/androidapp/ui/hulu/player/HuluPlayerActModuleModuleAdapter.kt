/*
 * Dagger 1 adapter for HuluPlayerActModule. getBindings registers a provides binding under the
 * view model's class name. The linker then calls attach to resolve the interactor binding, and
 * get() passes that interactor's instance to the module's provideViewModel.
 */
package com.obbelio.androidapp.ui.hulu.player

import com.obbelio.android.data.interactors.HuluEpisodeByIdInteractor

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

// Dagger 1 looks this adapter up by its generated class name
class `HuluPlayerActModule$$ModuleAdapter` :
    ModuleAdapter<HuluPlayerActModule>(
        HuluPlayerActModule::class.java, INJECTS,
        STATIC_INJECTIONS, false, INCLUDES, false, false) {

    override fun getBindings(bindings: BindingsGroup, module: HuluPlayerActModule) {
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.hulu.player.HuluPlayerActViewModel", ProvideViewModelProvidesAdapter(module))
    }

    class ProvideViewModelProvidesAdapter(private val module: HuluPlayerActModule) : ProvidesBinding<HuluPlayerActViewModel>(
        "com.obbelio.androidapp.ui.hulu.player.HuluPlayerActViewModel", true,
        "com.obbelio.androidapp.ui.hulu.player.HuluPlayerActModule", "provideViewModel") {
        private lateinit var huluEpisodeByIdInteractor: Binding<HuluEpisodeByIdInteractor>

        init {
            setLibrary(false)
        }

        override fun attach(linker: Linker) {
            this.huluEpisodeByIdInteractor = (linker.requestBinding("com.obbelio.android.data.interactors.HuluEpisodeByIdInteractor", HuluPlayerActModule::class.java, javaClass.classLoader) ?: return) as Binding<HuluEpisodeByIdInteractor>
        }

        /**
         * Reports the interactor as a dependency so the linker resolves it together with the rest
         * of the graph.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(huluEpisodeByIdInteractor)
        }

        override fun get(): HuluPlayerActViewModel = module.provideViewModel(huluEpisodeByIdInteractor.get())

    }

    companion object {
        private val INJECTS = arrayOf<String>("members/com.obbelio.androidapp.ui.hulu.player.HuluPlayerAct")
        private val STATIC_INJECTIONS = arrayOfNulls<Class<*>>(0)
        private val INCLUDES = arrayOfNulls<Class<*>>(0)
    }

}
