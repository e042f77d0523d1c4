/*
 * Creates and fills in PlayerCommentsFragment for Dagger 1's runtime object graph. attach() must
 * run first: it asks the Linker for a binding for each injected field and for the
 * PlayerTabFragment members binding. getDependencies() then reports all of them as
 * members-injection dependencies. get() builds a fresh fragment and passes it to injectMembers(),
 * which sets the six fields from their bindings and then lets the supertype binding inject the
 * parent class's fields.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.comments

import android.content.SharedPreferences

import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController
import com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabFragment

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The provide key is the class name, and the members key is the same name with the "members/"
 * prefix. Singleton is false, so every get() builds a new fragment.
 */
class `PlayerCommentsFragment$$InjectAdapter` : Binding<PlayerCommentsFragment>("com.obbelio.androidapp.ui.player.activity.tabs.comments.PlayerCommentsFragment", "members/com.obbelio.androidapp.ui.player.activity.tabs.comments.PlayerCommentsFragment", false, PlayerCommentsFragment::class.java) {
    private lateinit var presenter: Binding<PlayerCommentsFragmentPresenter>
    private lateinit var commentsController: Binding<CommentsController>
    private lateinit var reactionsController: Binding<ReactionsController>
    private lateinit var accountController: Binding<AccountController>
    private lateinit var sharedPreferences: Binding<SharedPreferences>
    private lateinit var tracker: Binding<Tracker>
    private lateinit var supertype: Binding<PlayerTabFragment>
    /**
     * The casts are unchecked because requestBinding returns Binding<*>. Each ?.let assigns its
     * field only when the linker returns a non-null binding.
     */
    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        linker.requestBinding("com.obbelio.androidapp.ui.player.activity.tabs.comments.PlayerCommentsFragmentPresenter", PlayerCommentsFragment::class.java, javaClass.classLoader)?.let { presenter = it as Binding<PlayerCommentsFragmentPresenter> }
        linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.comments.CommentsController", PlayerCommentsFragment::class.java, javaClass.classLoader)?.let { commentsController = it as Binding<CommentsController> }
        linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController", PlayerCommentsFragment::class.java, javaClass.classLoader)?.let { reactionsController = it as Binding<ReactionsController> }
        linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", PlayerCommentsFragment::class.java, javaClass.classLoader)?.let { accountController = it as Binding<AccountController> }
        linker.requestBinding("android.content.SharedPreferences", PlayerCommentsFragment::class.java, javaClass.classLoader)?.let { sharedPreferences = it as Binding<SharedPreferences> }
        linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", PlayerCommentsFragment::class.java, javaClass.classLoader)?.let { tracker = it as Binding<Tracker> }
        // The supertype request uses the "members/" key with the two extra flags, so it asks for
        // field injection of PlayerTabFragment rather than for a way to construct one.
        linker.requestBinding("members/com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabFragment", PlayerCommentsFragment::class.java, javaClass.classLoader, false, true)?.let { supertype = it as Binding<PlayerTabFragment> }
    }

    /**
     * Every binding goes into injectMembersBindings and none into getBindings, because the
     * fragment is built with its no-argument constructor and receives all of these only through
     * its fields.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(commentsController)
        injectMembersBindings.add(reactionsController)
        injectMembersBindings.add(accountController)
        injectMembersBindings.add(sharedPreferences)
        injectMembersBindings.add(tracker)
        injectMembersBindings.add(supertype)
    }

    override fun get(): PlayerCommentsFragment {
        val result = PlayerCommentsFragment()
        injectMembers(result)
        return result
    }

    /**
     * The subclass's own fields are set first, and supertype.injectMembers runs last to fill the
     * fields PlayerTabFragment declares.
     */
    override fun injectMembers(`object`: PlayerCommentsFragment) {
        `object`.presenter = presenter.get()
        `object`.commentsController = commentsController.get()
        `object`.reactionsController = reactionsController.get()
        `object`.accountController = accountController.get()
        `object`.sharedPreferences = sharedPreferences.get()
        `object`.tracker = tracker.get()
        supertype.injectMembers(`object`)
    }

}
