/*
 * Registers StartActModule with the Dagger 1 linker. The adapter declares that the module injects
 * the members of StartActivity, with no static injections or includes. getBindings contributes one
 * ProvidesBinding keyed by StartActPresenter's class name. That binding must be attached before
 * use: attach asks the linker for the GetSessionInteractor and SharedPreferences bindings, get
 * passes their values to provideStartActPresenter, and getDependencies reports both.
 */
package com.obbelio.androidapp.ui.start

import android.content.SharedPreferences
import com.obbelio.android.data.interactors.GetSessionInteractor

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * A {@link ModuleAdapter} implementation for com.obbelio.androidapp.ui.start.StartActModule.
 */
class `StartActModule$$ModuleAdapter` : ModuleAdapter<StartActModule>(StartActModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {

    /**
     * The key is the presenter's fully qualified name, which is the key that injection sites of
     * StartActPresenter resolve.
     */
    override fun getBindings(bindings: BindingsGroup, module: StartActModule) {
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.start.StartActPresenter", ProvideStartActPresenterProvidesAdapter(module))
    }

    /**
     * A {@code Binding<StartActPresenter>} implementation which satisfies
     * Dagger's required API for {@code @}{@link Provides} methods.
     */
    class ProvideStartActPresenterProvidesAdapter(private val module: StartActModule) :
            ProvidesBinding<StartActPresenter>("com.obbelio.androidapp.ui.start.StartActPresenter", false, "com.obbelio.androidapp.ui.start.StartActModule", "provideStartActPresenter") {

        /**
         * get and getDependencies read both fields. They are set only after an attach in which
         * both requestBinding calls return a binding; a null result makes attach return early and
         * leaves the remaining fields unset.
         */
        private lateinit var getSessionInteractor: Binding<GetSessionInteractor>
        private lateinit var preferences: Binding<SharedPreferences>

        init {
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun attach(linker: Linker) {
            getSessionInteractor = (linker.requestBinding("com.obbelio.android.data.interactors.GetSessionInteractor", StartActModule::class.java, javaClass.classLoader) ?: return) as Binding<GetSessionInteractor>
            preferences = (linker.requestBinding("android.content.SharedPreferences", StartActModule::class.java, javaClass.classLoader) ?: return) as Binding<SharedPreferences>
        }

        override fun get(): StartActPresenter {
            // Each call asks the module again, so every injection receives the presenter that
            // provideStartActPresenter returns at that moment.
            return module.provideStartActPresenter(getSessionInteractor.get(), preferences.get())
        }

        /**
         * Both bindings go into getBindings and none into injectMembersBindings, since the
         * presenter is built by a provides method rather than injected.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(getSessionInteractor)
            getBindings.add(preferences)
        }
    }

    companion object {
        /**
         * The "members/" prefix keys the injection of StartActivity's fields.
         */
        private val INJECTS: Array<String> = arrayOf("members/com.obbelio.androidapp.ui.start.StartActivity")

        private val STATIC_INJECTIONS: Array<Class<*>?> = arrayOf()

        private val INCLUDES: Array<Class<*>?> = arrayOf()
    }
}
