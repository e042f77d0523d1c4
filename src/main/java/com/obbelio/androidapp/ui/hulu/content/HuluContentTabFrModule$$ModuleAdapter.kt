/*
 * Registers HuluContentTabFrModule with Dagger 1. It declares HuluContentTabFr's members as
 * injectable and, in getBindings, contributes a provides binding under the
 * HuluContentTabFrViewModel key. That binding resolves the interactor and SharedPreferences
 * bindings in attach and reports them from getDependencies. On get, it calls the module's
 * provideViewModel with their current values, so attach must run before get.
 */
package com.obbelio.androidapp.ui.hulu.content

import android.content.SharedPreferences
import com.obbelio.android.data.interactors.HuluSeriesPaginationInteractor

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * A {@link ModuleAdapter} implementation for com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrModule.
 */
class `HuluContentTabFrModule$$ModuleAdapter` : ModuleAdapter<HuluContentTabFrModule>(HuluContentTabFrModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {

    override fun getBindings(bindings: BindingsGroup, module: HuluContentTabFrModule) {
        // The binding is built with singleton set to true, matching @Singleton on
        // provideViewModel, so the graph keeps the first view model it creates.
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel", ProvideViewModelProvidesAdapter(module))
    }

    /**
     * A {@code Binding<HuluContentTabFrViewModel>} implementation which satisfies
     * Dagger's required API for {@code @}{@link Provides} methods.
     */
    class ProvideViewModelProvidesAdapter(private val module: HuluContentTabFrModule) :
            ProvidesBinding<HuluContentTabFrViewModel>("com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel", true, "com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrModule", "provideViewModel") {

        /**
         * Both fields are set in attach; reading them before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var huluSeriesPaginationInteractor: Binding<HuluSeriesPaginationInteractor>
        private lateinit var preferences: Binding<SharedPreferences>

        init {
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun attach(linker: Linker) {
            // If requestBinding gives null, attach returns at once and leaves this field or the
            // one below unset.
            huluSeriesPaginationInteractor = (linker.requestBinding("com.obbelio.android.data.interactors.HuluSeriesPaginationInteractor", HuluContentTabFrModule::class.java, javaClass.classLoader) ?: return) as Binding<HuluSeriesPaginationInteractor>
            preferences = (linker.requestBinding("android.content.SharedPreferences", HuluContentTabFrModule::class.java, javaClass.classLoader) ?: return) as Binding<SharedPreferences>
        }

        override fun get(): HuluContentTabFrViewModel {
            return module.provideViewModel(huluSeriesPaginationInteractor.get(), preferences.get())
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(huluSeriesPaginationInteractor)
            getBindings.add(preferences)
        }
    }

    companion object {
        /**
         * The members/ prefix is Dagger 1's key form for injecting an object's fields.
         */
        private val INJECTS: Array<String> = arrayOf("members/com.obbelio.androidapp.ui.hulu.content.HuluContentTabFr")

        private val STATIC_INJECTIONS: Array<Class<*>?> = arrayOf()

        private val INCLUDES: Array<Class<*>?> = arrayOf()
    }
}
