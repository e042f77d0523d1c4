/*
 * Registers the module's single provides method with the Dagger 1 runtime. getBindings contributes
 * a ProvidesBinding keyed by the presenter's class name. The linker then calls attach to look up
 * each of the five dependency bindings by key, and getDependencies reports them for graph
 * validation. get calls the module method with their current values. attach must run before
 * getDependencies or get, because the lateinit fields stay unset until then.
 */
package com.obbelio.androidapp.ui.common.dlg

import com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * The trailing flags say the module does not override other bindings and is not marked library.
 * Its complete flag is false, matching complete = false on the module annotation.
 */
class `CardMenuDialogModule$$ModuleAdapter` : ModuleAdapter<CardMenuDialogModule>(com.obbelio.androidapp.ui.common.dlg.CardMenuDialogModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {
    /**
     * Binding for the &#064;Provides method provideCardMenuDialogPresenter of the module.
     */
    class ProvideCardMenuDialogPresenterProvidesAdapter(private val module: com.obbelio.androidapp.ui.common.dlg.CardMenuDialogModule) : ProvidesBinding<com.obbelio.androidapp.ui.common.dlg.CardMenuDialogPresenter>("com.obbelio.androidapp.ui.common.dlg.CardMenuDialogPresenter", true, "com.obbelio.androidapp.ui.common.dlg.CardMenuDialogModule", "provideCardMenuDialogPresenter") {

        /**
         * Each field holds the binding for one argument of provideCardMenuDialogPresenter; all are
         * lateinit and filled only by attach.
         */
        private lateinit var contentItemCreator: Binding<ULContentItemCreator>
        private lateinit var getEpisodeByOriginIdInteractor: Binding<GetEpisodeByOriginIdInteractor>
        private lateinit var getMovieByOriginIdInteractor: Binding<GetMovieByOriginIdInteractor>
        private lateinit var getSeriesByOriginIdInteractor: Binding<GetSerieByOriginIdInteractor>
        private lateinit var getTypeByOriginIdInteractor: Binding<GetTypeByOriginIdInteractor>

        /**
         * Marking the binding as not library lets graph validation flag it if nothing in the graph
         * uses the presenter.
         */
        init {
            setLibrary(false)
        }

        /**
         * Attaches unbound bindings to the specified `Linker` in order to resolve this binding's
         * dependencies.
         *
         * @param linker the binding linker used to resolve unbound bindings.
         */
        override fun attach(linker: Linker) {
            // Keys are fully qualified class names. The module class is passed as the requester
            // named in linker errors, and the class loader lets the linker find those types. The
            // casts are unchecked, since requestBinding returns a binding of unknown type.
            contentItemCreator = linker.requestBinding("com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator", com.obbelio.androidapp.ui.common.dlg.CardMenuDialogModule::class.java, javaClass.classLoader) as Binding<ULContentItemCreator>
            getEpisodeByOriginIdInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor", com.obbelio.androidapp.ui.common.dlg.CardMenuDialogModule::class.java, javaClass.classLoader) as Binding<GetEpisodeByOriginIdInteractor>
            getSeriesByOriginIdInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor", com.obbelio.androidapp.ui.common.dlg.CardMenuDialogModule::class.java, javaClass.classLoader) as Binding<GetSerieByOriginIdInteractor>
            getMovieByOriginIdInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor", com.obbelio.androidapp.ui.common.dlg.CardMenuDialogModule::class.java, javaClass.classLoader) as Binding<GetMovieByOriginIdInteractor>
            getTypeByOriginIdInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor", com.obbelio.androidapp.ui.common.dlg.CardMenuDialogModule::class.java, javaClass.classLoader) as Binding<GetTypeByOriginIdInteractor>
        }

        /**
         * Only provision dependencies are listed; the presenter needs no member injection, so
         * injectMembersBindings stays untouched.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(contentItemCreator)
            getBindings.add(getEpisodeByOriginIdInteractor)
            getBindings.add(getSeriesByOriginIdInteractor)
            getBindings.add(getMovieByOriginIdInteractor)
            getBindings.add(getTypeByOriginIdInteractor)
        }

        /**
         * Each call reads every dependency's current value. The singleton flag passed to
         * ProvidesBinding lets the linker cache the result, so the module method runs once per
         * graph.
         */
        override fun get(): com.obbelio.androidapp.ui.common.dlg.CardMenuDialogPresenter {
            return module.provideCardMenuDialogPresenter(contentItemCreator.get(), getEpisodeByOriginIdInteractor.get(), getSeriesByOriginIdInteractor.get(), getMovieByOriginIdInteractor.get(), getTypeByOriginIdInteractor.get())
        }
    }

    companion object {

        /**
         * The members/ prefix marks a members-injection key and matches injects = CardMenuDialog
         * on the module.
         */
        private val INJECTS = arrayOf("members/com.obbelio.androidapp.ui.common.dlg.CardMenuDialog")
        /**
         * Both arrays are empty: the module makes no static injections and includes no other
         * modules.
         */
        private val STATIC_INJECTIONS = arrayOfNulls<Class<*>>(0)
        private val INCLUDES = arrayOfNulls<Class<*>>(0)
    }

    /**
     * Receives the live module instance, so the provider builds presenters with that instance's
     * view.
     */
    override fun getBindings(bindings: BindingsGroup, module: com.obbelio.androidapp.ui.common.dlg.CardMenuDialogModule) {
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.common.dlg.CardMenuDialogPresenter", ProvideCardMenuDialogPresenterProvidesAdapter(module))
    }
}
