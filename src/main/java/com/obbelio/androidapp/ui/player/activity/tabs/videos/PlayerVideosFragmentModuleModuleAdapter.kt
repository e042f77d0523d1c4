package com.obbelio.androidapp.ui.player.activity.tabs.videos

import com.obbelio.android.data.interactors.GetRelatedContentListInteractor
import com.obbelio.android.data.interactors.SimilarListInteractor
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * Runtime form of PlayerVideosFragmentModule. getBindings registers one provides binding under the
 * presenter's key, and that binding resolves its three inputs in attach and calls the module's
 * provide method in get. The companion arrays name the fragment's members key as the only injects
 * entry and declare no static injections or included modules. attach must run before get, since
 * the input bindings are null until then.
 */
class `PlayerVideosFragmentModule$$ModuleAdapter` : ModuleAdapter<PlayerVideosFragmentModule> {

    /**
     * A module's binding for PlayerVideosFragmentPresenter.
     */
    class ProvidePlayerVideosFragmentPresenterProvidesAdapter(private val module: PlayerVideosFragmentModule) : ProvidesBinding<PlayerVideosFragmentPresenter>("com.obbelio.androidapp.ui.player.activity.tabs.videos.PlayerVideosFragmentPresenter", true, "com.obbelio.androidapp.ui.player.activity.tabs.videos.PlayerVideosFragmentModule", "providePlayerVideosFragmentPresenter") {
        /**
         * These stay null until attach, and get reads them with !!.
         */
        private var similarListInteractor: Binding<SimilarListInteractor>? = null
        private var relatedListInteractor: Binding<GetRelatedContentListInteractor>? = null
        private var contentItemConversionsProvider: Binding<ContentItemConversionsProvider>? = null

        init {
            // Marks this binding as not a library binding.
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun attach(linker: Linker) {
            // The module class is given as the requiring class for each lookup.
            similarListInteractor = linker.requestBinding("com.obbelio.android.data.interactors.SimilarListInteractor", PlayerVideosFragmentModule::class.java, javaClass.classLoader) as Binding<SimilarListInteractor>?
            relatedListInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetRelatedContentListInteractor", PlayerVideosFragmentModule::class.java, javaClass.classLoader) as Binding<GetRelatedContentListInteractor>?
            contentItemConversionsProvider = linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", PlayerVideosFragmentModule::class.java, javaClass.classLoader) as Binding<ContentItemConversionsProvider>?
        }

        /**
         * All three go into getBindings because their values are needed to produce the presenter,
         * not to inject fields.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(similarListInteractor)
            getBindings.add(relatedListInteractor)
            getBindings.add(contentItemConversionsProvider)
        }

        override fun get(): PlayerVideosFragmentPresenter {
            return module.providePlayerVideosFragmentPresenter(similarListInteractor!!.get(), relatedListInteractor!!.get(), contentItemConversionsProvider!!.get())
        }
    }

    /**
     * The arguments are the module class, the injects list, the static injections, false for
     * overrides, the includes, false for complete (as in the annotation) and false for library.
     */
    constructor() : super(PlayerVideosFragmentModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false)

    override fun getBindings(bindings: BindingsGroup, module: PlayerVideosFragmentModule) {
        // The binding keeps the live module instance, so the view it holds becomes the presenter's
        // view.
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.player.activity.tabs.videos.PlayerVideosFragmentPresenter", ProvidePlayerVideosFragmentPresenterProvidesAdapter(module))
    }

    companion object {

        private val INJECTS = arrayOf(
                "members/com.obbelio.androidapp.ui.player.activity.tabs.videos.PlayerVideosFragment"
        )
        /**
         * These are empty, so no static fields are injected and no other modules are included.
         */
        private val STATIC_INJECTIONS = arrayOfNulls<Class<*>>(0)
        private val INCLUDES = arrayOfNulls<Class<*>>(0)
    }
}
