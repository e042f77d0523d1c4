package com.obbelio.androidapp.ui.player.activity.tabs.info

import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabFragment

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The first key identifies the provided type, and the "members/" key identifies field injection.
 * The false flag means this binding is not a singleton.
 */
class `PlayerInfoFragment$$InjectAdapter` : Binding<PlayerInfoFragment>("com.obbelio.androidapp.ui.player.activity.tabs.info.PlayerInfoFragment", "members/com.obbelio.androidapp.ui.player.activity.tabs.info.PlayerInfoFragment", false, PlayerInfoFragment::class.java) {
    private var presenter: Binding<PlayerInfoFragmentPresenter>? = null
    private var likeController: Binding<LikeController>? = null
    private var followController: Binding<FollowController>? = null
    private var watchlaterController: Binding<WatchLaterController>? = null
    private var supertype: Binding<PlayerTabFragment>? = null

    /**
     * Looks up the bindings this binding depends upon.
     *
     * @param linker used to lookup required bindings.
     */
    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        presenter = linker.requestBinding("com.obbelio.androidapp.ui.player.activity.tabs.info.PlayerInfoFragmentPresenter", PlayerInfoFragment::class.java, javaClass.classLoader) as Binding<PlayerInfoFragmentPresenter>?
        likeController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", PlayerInfoFragment::class.java, javaClass.classLoader) as Binding<LikeController>?
        followController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", PlayerInfoFragment::class.java, javaClass.classLoader) as Binding<FollowController>?
        watchlaterController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", PlayerInfoFragment::class.java, javaClass.classLoader) as Binding<WatchLaterController>?
        // The supertype is requested by its members key and may have no injectable fields, so the
        // base class's own fields get injected without that key being required.
        supertype = linker.requestBinding("members/com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabFragment", PlayerInfoFragment::class.java, javaClass.classLoader, false, true) as Binding<PlayerTabFragment>?
    }

    /**
     * Adds this binding's dependencies to the given sets.
     *
     * @param getBindings the bindings to inject into this object's <tt>@Inject</tt> or Module
     * factory methods.
     * @param injectMembersBindings the bindings to inject into this object's <tt>@Inject</tt> fields.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>>?) {
        // attach must have run first, or these non-null assertions throw.
        injectMembersBindings!!.add(presenter!!)
        injectMembersBindings.add(likeController!!)
        injectMembersBindings.add(followController!!)
        injectMembersBindings.add(watchlaterController!!)
        injectMembersBindings.add(supertype!!)
    }

    /**
     * @return an injected instance of [PlayerInfoFragment].
     */
    override fun get(): PlayerInfoFragment {
        // The instance is built with the no-argument constructor, and its fields are filled before
        // it is returned.
        val result = PlayerInfoFragment()
        injectMembers(result)
        return result
    }

    /**
     * Injects dependencies into the fields of `t`.
     *
     * @param t the object to inject fields into.
     */
    override fun injectMembers(t: PlayerInfoFragment) {
        t.presenter = presenter!!.get()
        t.likeController = likeController!!.get()
        t.followController = followController!!.get()
        t.watchlaterController = watchlaterController!!.get()
        // This class's fields are set first, then the base class's fields are injected.
        supertype!!.injectMembers(t)
    }
}
