/*
 * Supplies Dagger member injection for NewsFeedFragment. attach asks the Linker for one Binding
 * for each injected field, keyed by type name, plus the members binding of InjectionTabFragment.
 * getDependencies reports all of them as member-injection dependencies. injectMembers then copies
 * each provided value into the fragment's field and hands the fragment to the supertype binding.
 * attach must run before the other methods, because they dereference the bindings with !! and
 * would throw NullPointerException.
 */
package com.obbelio.androidapp.ui.home.feed

import android.content.SharedPreferences

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.android.data.interactors.GetEpisodesByIdInteractor
import com.obbelio.androidapp.autorization.AccountController
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.player.controller.VideoProvider

import dagger.internal.Binding
import dagger.internal.Linker

// Dagger looks this adapter up by its class name
@Suppress("UNCHECKED_CAST")
class `NewsFeedFragment$$InjectAdapter` : Binding<NewsFeedFragment>("com.obbelio.androidapp.ui.home.feed.NewsFeedFragment", "members/com.obbelio.androidapp.ui.home.feed.NewsFeedFragment", false, NewsFeedFragment::class.java) {
    /**
     * Each binding field stays null until attach fills it.
     */
    private var presenter: Binding<NewsFeedPresenter>? = null
    private var accountController: Binding<AccountController>? = null
    private var tracker: Binding<Tracker>? = null
    private var followController: Binding<FollowController>? = null
    private var videoProvider: Binding<VideoProvider>? = null
    private var historyController: Binding<HistoryController>? = null
    private var preferences: Binding<SharedPreferences>? = null
    private var episodesByIdInteractor: Binding<GetEpisodesByIdInteractor>? = null
    /**
     * Binding for InjectionTabFragment's own members, applied after this class's fields.
     */
    private var supertype: Binding<InjectionTabFragment>? = null

    /**
     * Keys are fully qualified type names, and the supertype is requested under a members/ key
     * with two extra flags.
     */
    override fun attach(linker: Linker) {
        presenter = linker.requestBinding("com.obbelio.androidapp.ui.home.feed.NewsFeedPresenter", NewsFeedFragment::class.java, javaClass.classLoader) as Binding<NewsFeedPresenter>?
        accountController = linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", NewsFeedFragment::class.java, javaClass.classLoader) as Binding<AccountController>?
        tracker = linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", NewsFeedFragment::class.java, javaClass.classLoader) as Binding<Tracker>?
        followController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", NewsFeedFragment::class.java, javaClass.classLoader) as Binding<FollowController>?
        videoProvider = linker.requestBinding("com.obbelio.androidapp.ui.player.controller.VideoProvider", NewsFeedFragment::class.java, javaClass.classLoader) as Binding<VideoProvider>?
        historyController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", NewsFeedFragment::class.java, javaClass.classLoader) as Binding<HistoryController>?
        preferences = linker.requestBinding("android.content.SharedPreferences", NewsFeedFragment::class.java, javaClass.classLoader) as Binding<SharedPreferences>?
        episodesByIdInteractor = linker.requestBinding("com.obbelio.android.data.interactors.GetEpisodesByIdInteractor", NewsFeedFragment::class.java, javaClass.classLoader) as Binding<GetEpisodesByIdInteractor>?
        supertype = linker.requestBinding("members/com.obbelio.android.common.di.InjectionTabFragment", NewsFeedFragment::class.java, javaClass.classLoader, false, true) as Binding<InjectionTabFragment>?
    }

    /**
     * Every binding goes into injectMembersBindings and none into getBindings.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(presenter!!)
        injectMembersBindings.add(accountController!!)
        injectMembersBindings.add(tracker!!)
        injectMembersBindings.add(followController!!)
        injectMembersBindings.add(videoProvider!!)
        injectMembersBindings.add(historyController!!)
        injectMembersBindings.add(preferences!!)
        injectMembersBindings.add(episodesByIdInteractor!!)
        injectMembersBindings.add(supertype!!)
    }

    /**
     * Builds a fragment with its no-arg constructor and injects it before returning it.
     */
    override fun get(): NewsFeedFragment {
        val result = NewsFeedFragment()
        injectMembers(result)
        return result
    }

    /**
     * Fills this class's fields first and the superclass members last.
     */
    override fun injectMembers(`object`: NewsFeedFragment) {
        `object`.presenter = presenter!!.get()
        `object`.accountController = accountController!!.get()
        `object`.tracker = tracker!!.get()
        `object`.followController = followController!!.get()
        `object`.videoProvider = videoProvider!!.get()
        `object`.historyController = historyController!!.get()
        `object`.preferences = preferences!!.get()
        `object`.episodesByIdInteractor = episodesByIdInteractor!!.get()
        supertype!!.injectMembers(`object`)
    }
}
