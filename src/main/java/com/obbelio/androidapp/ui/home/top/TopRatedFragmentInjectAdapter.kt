/*
 * Injects TopRatedFragment's four fields and its base-class members through Dagger's runtime
 * Binding and Linker API. attach has to run first, because it resolves every binding by its key
 * string, and the other methods dereference those bindings with !!. Calling them before attach
 * throws a NullPointerException. injectMembers sets the fields on an existing fragment, and get
 * builds a new one and injects it the same way.
 */
package com.obbelio.androidapp.ui.home.top

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.HistoryController

import dagger.internal.Binding
import dagger.internal.Linker

/** Dagger injection for [TopRatedFragment]. */
@Suppress("UNCHECKED_CAST")
class `TopRatedFragment$$InjectAdapter` : Binding<TopRatedFragment>("com.obbelio.androidapp.ui.home.top.TopRatedFragment", "members/com.obbelio.androidapp.ui.home.top.TopRatedFragment", false, TopRatedFragment::class.java) {
    /**
     * Each of these stays null until attach assigns it.
     */
    private var presenter: Binding<TopRatedFragmentPresenter>? = null
    private var historyController: Binding<HistoryController>? = null
    private var accountController: Binding<AccountController>? = null
    private var tracker: Binding<Tracker>? = null

    private var supertype: Binding<InjectionTabFragment>? = null
    override fun attach(linker: Linker) {
        presenter = linker.requestBinding("com.obbelio.androidapp.ui.home.top.TopRatedFragmentPresenter", TopRatedFragment::class.java, javaClass.classLoader) as Binding<TopRatedFragmentPresenter>?
        historyController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", TopRatedFragment::class.java, javaClass.classLoader) as Binding<HistoryController>?
        accountController = linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", TopRatedFragment::class.java, javaClass.classLoader) as Binding<AccountController>?
        tracker = linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", TopRatedFragment::class.java, javaClass.classLoader) as Binding<Tracker>?
        supertype = linker.requestBinding("members/com.obbelio.android.common.di.InjectionTabFragment", TopRatedFragment::class.java, javaClass.classLoader, false, true) as Binding<InjectionTabFragment>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        // All five bindings, including the supertype, are reported as members-injection
        // dependencies.
        injectMembersBindings.add(presenter!!)
        injectMembersBindings.add(historyController!!)
        injectMembersBindings.add(accountController!!)
        injectMembersBindings.add(tracker!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun injectMembers(`object`: TopRatedFragment) {
        `object`.presenter = presenter!!.get()
        `object`.historyController = historyController!!.get()
        `object`.accountController = accountController!!.get()
        `object`.tracker = tracker!!.get()
        // The base class members are injected after this class's four fields.
        supertype!!.injectMembers(`object`)
    }

    override fun get(): TopRatedFragment {
        // Uses the no-argument constructor, so the fields are filled only by the injectMembers
        // call that follows.
        val result = TopRatedFragment()
        injectMembers(result)
        return result
    }
}
