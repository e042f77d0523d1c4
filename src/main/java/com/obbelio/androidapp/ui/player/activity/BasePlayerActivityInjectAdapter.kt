/*
 * Resolves BasePlayerActivity's injected dependencies through a Linker and writes them into an
 * activity instance. attach must run before getDependencies or injectMembers. Until it has run,
 * every binding field is null and the !! reads throw NullPointerException. injectMembers fills the
 * eight fields declared on BasePlayerActivity first, then hands the same object to the supertype
 * binding for InjectionCompatActivity's own members.
 */
package com.obbelio.androidapp.ui.player.activity

import com.obbelio.android.common.di.InjectionCompatActivity
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.ccast.manager.CastVideoManager
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import dagger.internal.Binding
import dagger.internal.Linker

/**
 * Dagger binding that injects the members of BasePlayerActivity.
 */
@Suppress("UNCHECKED_CAST")
class `BasePlayerActivity$$InjectAdapter` : Binding<BasePlayerActivity>(null, "members/com.obbelio.androidapp.ui.player.activity.BasePlayerActivity", false, BasePlayerActivity::class.java) {

    /**
     * Each field stays null until attach stores the binding that the linker returns.
     */
    private var accountController: Binding<AccountController>? = null
    private var commentsController: Binding<CommentsController>? = null
    private var reactionsController: Binding<ReactionsController>? = null
    private var likeController: Binding<LikeController>? = null
    private var watchLaterController: Binding<WatchLaterController>? = null
    private var followController: Binding<FollowController>? = null
    private var castManager: Binding<CastVideoManager>? = null
    private var tracker: Binding<Tracker>? = null
    private var supertype: Binding<InjectionCompatActivity>? = null

    /**
     * Each dependency is requested by its fully qualified class name, with BasePlayerActivity
     * named as the class that requires it and this class's loader used for lookup. The supertype
     * uses a members/ key, the same form as this class's own key, plus extra flags that the other
     * requests do not pass.
     */
    override fun attach(linker: Linker) {

        accountController = linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", BasePlayerActivity::class.java, javaClass.classLoader) as Binding<AccountController>?
        commentsController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.comments.CommentsController", BasePlayerActivity::class.java, javaClass.classLoader) as Binding<CommentsController>?
        reactionsController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController", BasePlayerActivity::class.java, javaClass.classLoader) as Binding<ReactionsController>?
        likeController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", BasePlayerActivity::class.java, javaClass.classLoader) as Binding<LikeController>?
        watchLaterController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", BasePlayerActivity::class.java, javaClass.classLoader) as Binding<WatchLaterController>?
        followController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", BasePlayerActivity::class.java, javaClass.classLoader) as Binding<FollowController>?
        castManager = linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", BasePlayerActivity::class.java, javaClass.classLoader) as Binding<CastVideoManager>?
        tracker = linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", BasePlayerActivity::class.java, javaClass.classLoader) as Binding<Tracker>?
        supertype = linker.requestBinding("members/com.obbelio.android.common.di.InjectionCompatActivity", BasePlayerActivity::class.java, javaClass.classLoader, false, true) as Binding<InjectionCompatActivity>?
    }

    /**
     * The provide key given to the Binding constructor is null, so nothing is added to
     * getBindings. All nine bindings are reported as members-injection dependencies.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(accountController!!)
        injectMembersBindings.add(commentsController!!)
        injectMembersBindings.add(reactionsController!!)
        injectMembersBindings.add(likeController!!)
        injectMembersBindings.add(watchLaterController!!)
        injectMembersBindings.add(followController!!)
        injectMembersBindings.add(castManager!!)
        injectMembersBindings.add(tracker!!)
        injectMembersBindings.add(supertype!!)
    }

    /**
     * Each field gets whatever its binding's get() returns. Whether that is a new or a shared
     * instance depends on how the binding was set up.
     */
    override fun injectMembers(`object`: BasePlayerActivity) {
        `object`.accountController = accountController!!.get()
        `object`.commentsController = commentsController!!.get()
        `object`.reactionsController = reactionsController!!.get()
        `object`.likeController = likeController!!.get()
        `object`.watchLaterController = watchLaterController!!.get()
        `object`.followController = followController!!.get()
        `object`.castManager = castManager!!.get()
        `object`.tracker = tracker!!.get()
        // Runs after this class's own fields are assigned, so the supertype's members are injected
        // last.
        supertype!!.injectMembers(`object`)
    }

}
