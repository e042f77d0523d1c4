/*
 * A binding that builds PlayerVideosFragment and fills its injected fields through Dagger's
 * Linker, without reflection. attach looks up the three field bindings and the superclass members
 * binding by key string. getDependencies reports them, and injectMembers sets the fields and then
 * hands off to PlayerTabFragment's injector. attach must run before get or injectMembers, because
 * the bindings stay null until then and the !! calls would throw.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.videos

import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabFragment

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The arguments are the provide key, the "members/" key for field injection, false for not
 * singleton, and the class that requires it.
 */
class `PlayerVideosFragment$$InjectAdapter` : Binding<PlayerVideosFragment>("com.obbelio.androidapp.ui.player.activity.tabs.videos.PlayerVideosFragment", "members/com.obbelio.androidapp.ui.player.activity.tabs.videos.PlayerVideosFragment", false, PlayerVideosFragment::class.java) {
    private var presenter: Binding<PlayerVideosFragmentPresenter>? = null
    private var historyController: Binding<HistoryController>? = null
    private var accountController: Binding<AccountController>? = null
    private var supertype: Binding<PlayerTabFragment>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // Keys are fully qualified type names, and the fragment class is passed as the requiring
        // class.
        presenter = linker.requestBinding("com.obbelio.androidapp.ui.player.activity.tabs.videos.PlayerVideosFragmentPresenter", PlayerVideosFragment::class.java, javaClass.classLoader) as Binding<PlayerVideosFragmentPresenter>?
        historyController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", PlayerVideosFragment::class.java, javaClass.classLoader) as Binding<HistoryController>?
        accountController = linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", PlayerVideosFragment::class.java, javaClass.classLoader) as Binding<AccountController>?
        supertype = linker.requestBinding("members/com.obbelio.androidapp.ui.player.activity.tabs.PlayerTabFragment", PlayerVideosFragment::class.java, javaClass.classLoader, false, true) as Binding<PlayerTabFragment>?
    }

    /**
     * All four go into injectMembersBindings and none into getBindings, since get uses only the
     * no-arg constructor.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(historyController)
        injectMembersBindings.add(accountController)
        injectMembersBindings.add(supertype)
    }

    override fun get(): PlayerVideosFragment {
        val result = PlayerVideosFragment()
        injectMembers(result)
        return result
    }

    /**
     * The subclass fields are set first, then supertype fills the fields PlayerTabFragment
     * declares.
     */
    override fun injectMembers(`object`: PlayerVideosFragment) {
        `object`.presenter = presenter!!.get()
        `object`.historyController = historyController!!.get()
        `object`.accountController = accountController!!.get()
        supertype!!.injectMembers(`object`)
    }
}
