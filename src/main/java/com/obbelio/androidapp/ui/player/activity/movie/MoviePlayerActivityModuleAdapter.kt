/*
 * Feeds the three provider methods of MoviePlayerActivityModule into the injection graph.
 * getBindings registers one provides binding per type, each keyed by the type's fully qualified
 * name, and each binding calls the matching module method. Every binding follows the same cycle.
 * First, attach asks the linker for each parameter's binding by key. Then getDependencies reports
 * those bindings so the linker resolves them. Finally, get reads each value and passes it to the
 * module. The keys here must match the ones other adapters request, such as the presenter key used
 * by the activity's inject adapter.
 */
package com.obbelio.androidapp.ui.player.activity.movie

import android.content.SharedPreferences
import com.obbelio.android.data.interactors.AddCommentInteractor
import com.obbelio.android.data.interactors.AddComplaintInteractor
import com.obbelio.android.data.interactors.AddReactionInteractor
import com.obbelio.android.data.interactors.CommentsInteractor
import com.obbelio.android.data.interactors.CommentsSummaryInteractor
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetReactionsInteractor
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator
import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/** Dagger looks this adapter up by its class name. */
class `MoviePlayerActivityModule$$ModuleAdapter`
    : ModuleAdapter<MoviePlayerActivityModule>(MoviePlayerActivityModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {
    // Receives the module instance that already holds the view. Each binding keeps that instance,
    // so the presenter it builds reports to that view.
    override fun getBindings(map: BindingsGroup, module: MoviePlayerActivityModule) {
        // The key string is the one MoviePlayerActivity$$InjectAdapter requests for its presenter
        // field. If the two differ, the field cannot be linked.
        map.contributeProvidesBinding("com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerPresenter", `MoviePlayerActivityModule$$ModuleAdapter`.ProvidePresenterProvidesAdapter(module))
        map.contributeProvidesBinding("com.obbelio.androidapp.ui.common.controllers.comments.CommentsController", `MoviePlayerActivityModule$$ModuleAdapter`.ProvideCommentsControllerProvidesAdapter(module))
        map.contributeProvidesBinding("com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController", `MoviePlayerActivityModule$$ModuleAdapter`.ProvideReactionsControllerProvidesAdapter(module))
    }

    // The base constructor receives the key this binding satisfies, true marking it a singleton,
    // and the module class and method names it stands for.
    class ProvidePresenterProvidesAdapter
    constructor(private val module: MoviePlayerActivityModule)
        : ProvidesBinding<MoviePlayerPresenter>("com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerPresenter", true, "com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivityModule", "providePresenter") {
        private var getSessionInteractor: Binding<GetSessionInteractor>? = null
        private var movieByOriginIdInteractor: Binding<GetMovieByOriginIdInteractor>? = null
        private var contentItemCreator: Binding<ULContentItemCreator>? = null

        init {
            setLibrary(false)
        }

        // Each key is a fully qualified class name. The module class is given as the requester,
        // and this class's loader is used for the lookup.
        override fun attach(linker: Linker) {
            getSessionInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetSessionInteractor", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<GetSessionInteractor>?
            movieByOriginIdInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<GetMovieByOriginIdInteractor>?
            contentItemCreator = linker.requestBinding("com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<ULContentItemCreator>?
        }

        // All three are needed as values passed to providePresenter, so they go into getBindings.
        // injectMembersBindings is left untouched.
        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(getSessionInteractor)
            getBindings.add(movieByOriginIdInteractor)
            getBindings.add(contentItemCreator)
        }

        override fun get(): MoviePlayerPresenter {
            // The argument order follows providePresenter's parameters, not the presenter
            // constructor's. Each !! throws if get runs before attach has filled the fields.
            return module.providePresenter(getSessionInteractor!!.get(), movieByOriginIdInteractor!!.get(), contentItemCreator!!.get())
        }
    }

    // Follows the same attach, getDependencies and get cycle as the presenter binding, with seven
    // dependencies instead of three.
    class ProvideCommentsControllerProvidesAdapter
    constructor(private val module: MoviePlayerActivityModule) : ProvidesBinding<CommentsController>("com.obbelio.androidapp.ui.common.controllers.comments.CommentsController", true, "com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivityModule", "provideCommentsController") {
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

        // SharedPreferences, Tracker and AccountController are requested here but not provided by
        // this module. That is why both the module and this adapter are declared incomplete.
        override fun attach(linker: Linker) {
            addCommentInteractor = linker.requestBinding("com.obbelio.android.data.interactors.AddCommentInteractor", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<AddCommentInteractor>?
            addComplaintInteractor = linker.requestBinding("com.obbelio.android.data.interactors.AddComplaintInteractor", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<AddComplaintInteractor>?
            commentsInteractor = linker.requestBinding("com.obbelio.android.data.interactors.CommentsInteractor", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<CommentsInteractor>?
            commentsSummaryInteractor = linker.requestBinding("com.obbelio.android.data.interactors.CommentsSummaryInteractor", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<CommentsSummaryInteractor>?
            accountController = linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<AccountController>?
            sharedPreferences = linker.requestBinding("android.content.SharedPreferences", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<SharedPreferences>?
            tracker = linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<Tracker>?
        }

        // Every dependency goes into getBindings, so the linker resolves all seven before get
        // combines them.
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
            // The arguments are read in provideCommentsController's parameter order. Each
            // binding's get is called again on every call to this get, and the singleton flag set
            // in the constructor decides whether the graph reuses the result.
            return module.provideCommentsController(addCommentInteractor!!.get(), addComplaintInteractor!!.get(), commentsInteractor!!.get(), commentsSummaryInteractor!!.get(), accountController!!.get(), sharedPreferences!!.get(), tracker!!.get())
        }
    }

    class ProvideReactionsControllerProvidesAdapter
    constructor(private val module: MoviePlayerActivityModule) : ProvidesBinding<ReactionsController>("com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController", true, "com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivityModule", "provideReactionsController") {
        // Requests the same SharedPreferences key as the comments binding, so both controllers
        // receive whatever single binding the graph holds for it.
        private var sharedPreferences: Binding<SharedPreferences>? = null
        private var getReactionsInteractor: Binding<GetReactionsInteractor>? = null
        private var addReactionInteractor: Binding<AddReactionInteractor>? = null

        init {
            setLibrary(false)
        }

        // Requests the three dependencies in the same order in which provideReactionsController
        // declares them.
        override fun attach(linker: Linker) {
            sharedPreferences = linker.requestBinding("android.content.SharedPreferences", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<SharedPreferences>?
            getReactionsInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetReactionsInteractor", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<GetReactionsInteractor>?
            addReactionInteractor = linker.requestBinding("com.obbelio.android.data.interactors.AddReactionInteractor", MoviePlayerActivityModule::class.java, javaClass.classLoader) as Binding<AddReactionInteractor>?
        }

        // As with the other bindings, these are value dependencies, so only getBindings is filled.
        override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
            getBindings.add(sharedPreferences)
            getBindings.add(getReactionsInteractor)
            getBindings.add(addReactionInteractor)
        }

        override fun get(): ReactionsController {
            // Passes the values straight through in the module method's order and builds a new
            // controller each time it is called.
            return module.provideReactionsController(sharedPreferences!!.get(), getReactionsInteractor!!.get(), addReactionInteractor!!.get())
        }
    }

    // INJECTS holds the members key of MoviePlayerActivity, which lets this graph inject that
    // activity. The module declares no static injections and includes no other modules. These
    // arrays go to the ModuleAdapter constructor together with false for overrides, complete and
    // library. The false for complete matches the complete = false in the module's annotation.
    companion object {
        private val INJECTS = arrayOf("members/com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivity")
        private val STATIC_INJECTIONS = arrayOfNulls<Class<Any>>(0)
        private val INCLUDES = arrayOfNulls<Class<Any>>(0)
    }

}
