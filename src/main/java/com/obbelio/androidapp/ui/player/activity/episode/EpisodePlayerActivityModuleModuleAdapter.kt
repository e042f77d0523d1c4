/*
 * Gives Dagger 1 the runtime wiring for EpisodePlayerActivityModule: getBindings registers one
 * ProvidesBinding per @Provides method, each keyed by the fully qualified name of the type it
 * returns. Every binding goes through the same steps: the linker calls attach to look up its
 * dependency bindings, then getDependencies to report them for graph checks, and finally get
 * builds the value by calling the module's provider method. The flags passed to ModuleAdapter
 * repeat the module annotation, so the two must be changed together.
 */
package com.obbelio.androidapp.ui.player.activity.episode

import android.content.SharedPreferences

import com.obbelio.android.data.interactors.AddCommentInteractor
import com.obbelio.android.data.interactors.AddComplaintInteractor
import com.obbelio.android.data.interactors.AddReactionInteractor
import com.obbelio.android.data.interactors.CommentsInteractor
import com.obbelio.android.data.interactors.CommentsSummaryInteractor
import com.obbelio.android.data.interactors.GetEpisodesInteractor
import com.obbelio.android.data.interactors.GetReactionsInteractor
import com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

// Dagger looks this adapter up by the module's class name plus "$$ModuleAdapter".
class `EpisodePlayerActivityModule$$ModuleAdapter` : ModuleAdapter<EpisodePlayerActivityModule>(EpisodePlayerActivityModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {


    /**
     * Registers the three providers under string keys; a key must equal the fully qualified name
     * of the type that EpisodePlayerActivity or another binding asks for, or the linker cannot
     * match them. Each adapter keeps the module instance passed here, which is the one holding the
     * view.
     */
    override fun getBindings(bindings: BindingsGroup, module: EpisodePlayerActivityModule?) {
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerPresenter", ProvidePresenterProvidesAdapter(module))
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.common.controllers.comments.CommentsController", ProvideCommentsControllerProvidesAdapter(module))
        bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController", ProvideReactionsControllerProvidesAdapter(module))
    }


    class ProvidePresenterProvidesAdapter(private val module: EpisodePlayerActivityModule?) : ProvidesBinding<EpisodePlayerPresenter>("com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerPresenter", true, "com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivityModule", "providePresenter") {
        /**
         * Each field stays null until attach runs; together they hold the bindings whose values
         * become providePresenter's arguments.
         */
        private var sessionInteractor: Binding<GetSessionInteractor>? = null
        private var getSerieInteractor: Binding<GetSerieByOriginIdInteractor>? = null
        private var getEpisodesInteractor: Binding<GetEpisodesInteractor>? = null
        private var contentItemConversionsProvider: Binding<ContentItemConversionsProvider>? = null

        init {
            setLibrary(false)
        }

        /**
         * requestBinding is given the module class as the requester and this adapter's class
         * loader to load the requested types; the cast is unchecked because the linker returns an
         * untyped Binding found only by its string key.
         */
        @Suppress("UNCHECKED_CAST")
        override fun attach(linker: Linker) {
            sessionInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetSessionInteractor", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<GetSessionInteractor>?
            getSerieInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<GetSerieByOriginIdInteractor>?
            getEpisodesInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetEpisodesInteractor", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<GetEpisodesInteractor>?
            contentItemConversionsProvider = linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<ContentItemConversionsProvider>?
        }

        /**
         * Reports the four lookups as get-dependencies so the linker can check and link them
         * before get is called; nothing goes into injectMembersBindings because the presenter is
         * built by its provider, not filled field by field.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(sessionInteractor)
            getBindings.add(getSerieInteractor)
            getBindings.add(getEpisodesInteractor)
            getBindings.add(contentItemConversionsProvider)
        }

        /**
         * Calls providePresenter with arguments in its parameter order, session interactor first,
         * so reordering that method's parameters means reordering this call; each !! throws if get
         * runs before attach or if the adapter was built with a null module.
         */
        override fun get(): EpisodePlayerPresenter {
            return module!!.providePresenter(sessionInteractor!!.get(), getSerieInteractor!!.get(), getEpisodesInteractor!!.get(), contentItemConversionsProvider!!.get())
        }
    }

    class ProvideCommentsControllerProvidesAdapter(private val module: EpisodePlayerActivityModule?) : ProvidesBinding<CommentsController>("com.obbelio.androidapp.ui.common.controllers.comments.CommentsController", true, "com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivityModule", "provideCommentsController") {
        private var addCommentInteractor: Binding<AddCommentInteractor>? = null
        private var addComplaintInteractor: Binding<AddComplaintInteractor>? = null
        private var commentsInteractor: Binding<CommentsInteractor>? = null
        private var commentsSummaryInteractor: Binding<CommentsSummaryInteractor>? = null
        private var accountController: Binding<AccountController>? = null
        private var sharedPreferences: Binding<SharedPreferences>? = null
        private var tracker: Binding<Tracker>? = null

        init {
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun attach(linker: Linker) {
            // None of these seven types is provided by this module, so with complete = false each
            // must be supplied by the graph this module is added to.
            addCommentInteractor = linker.requestBinding("com.obbelio.android.data.interactors.AddCommentInteractor", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<AddCommentInteractor>?
            addComplaintInteractor = linker.requestBinding("com.obbelio.android.data.interactors.AddComplaintInteractor", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<AddComplaintInteractor>?
            commentsInteractor = linker.requestBinding("com.obbelio.android.data.interactors.CommentsInteractor", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<CommentsInteractor>?
            commentsSummaryInteractor = linker.requestBinding("com.obbelio.android.data.interactors.CommentsSummaryInteractor", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<CommentsSummaryInteractor>?
            accountController = linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<AccountController>?
            sharedPreferences = linker.requestBinding("android.content.SharedPreferences", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<SharedPreferences>?
            tracker = linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<Tracker>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(addCommentInteractor)
            getBindings.add(addComplaintInteractor)
            getBindings.add(commentsInteractor)
            getBindings.add(commentsSummaryInteractor)
            getBindings.add(accountController)
            getBindings.add(sharedPreferences)
            getBindings.add(tracker)
        }

        override fun get(): CommentsController {
            return module!!.provideCommentsController(addCommentInteractor!!.get(), addComplaintInteractor!!.get(), commentsInteractor!!.get(), commentsSummaryInteractor!!.get(), accountController!!.get(), sharedPreferences!!.get(), tracker!!.get())
        }
    }

    class ProvideReactionsControllerProvidesAdapter(private val module: EpisodePlayerActivityModule?) : ProvidesBinding<ReactionsController>("com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController", true, "com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivityModule", "provideReactionsController") {
        private var sharedPreferences: Binding<SharedPreferences>? = null
        private var getReactionsInteractor: Binding<GetReactionsInteractor>? = null
        private var addReactionInteractor: Binding<AddReactionInteractor>? = null

        init {
            setLibrary(false)
        }

        @Suppress("UNCHECKED_CAST")
        override fun attach(linker: Linker) {
            // The comments adapter requests this same SharedPreferences key, so both controllers
            // resolve it to one binding.
            sharedPreferences = linker.requestBinding("android.content.SharedPreferences", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<SharedPreferences>?
            getReactionsInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetReactionsInteractor", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<GetReactionsInteractor>?
            addReactionInteractor = linker.requestBinding("com.obbelio.android.data.interactors.AddReactionInteractor", EpisodePlayerActivityModule::class.java, javaClass.classLoader) as Binding<AddReactionInteractor>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(sharedPreferences)
            getBindings.add(getReactionsInteractor)
            getBindings.add(addReactionInteractor)
        }

        override fun get(): ReactionsController {
            // Passes values in provideReactionsController's parameter order: preferences first,
            // then the get interactor, then the add interactor.
            return module!!.provideReactionsController(sharedPreferences!!.get(), getReactionsInteractor!!.get(), addReactionInteractor!!.get())
        }
    }

    companion object {
        /**
         * The members/ prefix makes this the key for injecting EpisodePlayerActivity's fields,
         * mirroring injects in the module annotation; the empty static-injection and include
         * arrays match an annotation that lists neither.
         */
        private val INJECTS = arrayOf("members/com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity")
        private val STATIC_INJECTIONS = emptyArray<Class<*>>()
        private val INCLUDES = emptyArray<Class<*>>()
    }
}
