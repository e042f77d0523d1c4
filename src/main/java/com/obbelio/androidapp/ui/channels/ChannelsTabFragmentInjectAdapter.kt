/*
 * Fills the four injected fields of ChannelsTabFragment through a dagger.internal Binding. attach
 * asks the Linker for one binding per dependency key, getDependencies reports those bindings, and
 * injectMembers copies each binding's instance into the fragment's lateinit fields. attach must
 * run first, because the other methods dereference the bindings with !!. The supertype binding
 * lets InjectionFragment's own members be injected after this class's fields are set.
 */
package com.obbelio.androidapp.ui.channels

import com.obbelio.android.common.di.InjectionFragment
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.FollowController

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The two string keys are the provided type and its members-injection key, and false marks the
 * binding as not a singleton.
 */
class `ChannelsTabFragment$$InjectAdapter` : Binding<ChannelsTabFragment>("com.obbelio.androidapp.ui.channels.ChannelsTabFragment", "members/com.obbelio.androidapp.ui.channels.ChannelsTabFragment", false, ChannelsTabFragment::class.java) {
    private var presenter: Binding<ChannelsTabFragmentPresenter>? = null
    private var followController: Binding<FollowController>? = null
    private var tracker: Binding<Tracker>? = null
    private var accountController: Binding<AccountController>? = null
    private var supertype: Binding<InjectionFragment>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // Each key is a fully qualified class name. The last request uses a members/ key with two
        // extra flags so that the superclass binding is resolved as well.
        presenter = linker.requestBinding("com.obbelio.androidapp.ui.channels.ChannelsTabFragmentPresenter", ChannelsTabFragment::class.java, javaClass.classLoader) as Binding<ChannelsTabFragmentPresenter>?
        followController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", ChannelsTabFragment::class.java, javaClass.classLoader) as Binding<FollowController>?
        tracker = linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", ChannelsTabFragment::class.java, javaClass.classLoader) as Binding<Tracker>?
        accountController = linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", ChannelsTabFragment::class.java, javaClass.classLoader) as Binding<AccountController>?
        supertype = linker.requestBinding("members/com.obbelio.android.common.di.InjectionFragment", ChannelsTabFragment::class.java, javaClass.classLoader, false, true) as Binding<InjectionFragment>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        // All five bindings are reported as members-injection dependencies.
        injectMembersBindings.add(presenter!!)
        injectMembersBindings.add(followController!!)
        injectMembersBindings.add(tracker!!)
        injectMembersBindings.add(accountController!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun injectMembers(`object`: ChannelsTabFragment) {
        `object`.presenter = presenter!!.get()
        `object`.followController = followController!!.get()
        `object`.tracker = tracker!!.get()
        `object`.accountController = accountController!!.get()
        // Superclass members are injected after this class's own fields.
        supertype!!.injectMembers(`object`)
    }

    override fun get(): ChannelsTabFragment {
        // Uses the no-arg constructor, so the instance carries no arguments, and onCreate then
        // leaves pageType and genreId null.
        val result = ChannelsTabFragment()
        injectMembers(result)
        return result
    }
}
