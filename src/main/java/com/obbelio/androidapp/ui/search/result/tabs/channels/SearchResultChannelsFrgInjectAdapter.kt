/*
 * Supplies SearchResultChannelsFrg instances and fills their three @Inject fields through Dagger's
 * Binding API. attach must run first: it asks the linker for the presenter, follow controller and
 * tracker bindings, and for the members binding of InjectionTabFragment. getDependencies reports
 * all four as members-injection dependencies, and injectMembers reads each binding before handing
 * the object to the superclass binding.
 */
package com.obbelio.androidapp.ui.search.result.tabs.channels

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.FollowController
import dagger.internal.Binding
import dagger.internal.Linker

@Suppress("UNCHECKED_CAST")
class `SearchResultChannelsFrg$$InjectAdapter` : Binding<SearchResultChannelsFrg>("com.obbelio.androidapp.ui.search.result.tabs.channels.SearchResultChannelsFrg", "members/com.obbelio.androidapp.ui.search.result.tabs.channels.SearchResultChannelsFrg", false, SearchResultChannelsFrg::class.java) {
    private var presenter: Binding<SearchResultChannelsFrgPresenter>? = null
    private var followController: Binding<FollowController>? = null
    private var tracker: Binding<Tracker>? = null
    private var supertype: Binding<InjectionTabFragment>? = null

    override fun attach(linker: Linker) {
        // The supertype request uses the members/ key, so it resolves to field injection for
        // InjectionTabFragment rather than to a provider of it.
        presenter = linker.requestBinding("com.obbelio.androidapp.ui.search.result.tabs.channels.SearchResultChannelsFrgPresenter", SearchResultChannelsFrg::class.java, javaClass.classLoader) as Binding<SearchResultChannelsFrgPresenter>?
        followController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", SearchResultChannelsFrg::class.java, javaClass.classLoader) as Binding<FollowController>?
        tracker = linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", SearchResultChannelsFrg::class.java, javaClass.classLoader) as Binding<Tracker>?
        supertype = linker.requestBinding("members/com.obbelio.android.common.di.InjectionTabFragment", SearchResultChannelsFrg::class.java, javaClass.classLoader, false, true) as Binding<InjectionTabFragment>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(followController)
        injectMembersBindings.add(tracker)
        injectMembersBindings.add(supertype)
    }

    override fun get(): SearchResultChannelsFrg {
        // Creates a new fragment on each call and injects it immediately.
        val result = SearchResultChannelsFrg()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: SearchResultChannelsFrg) {
        // The !! throws if attach has not run; the subclass fields are set before the superclass
        // members are injected.
        `object`.presenter = presenter!!.get()
        `object`.followController = followController!!.get()
        `object`.tracker = tracker!!.get()
        supertype!!.injectMembers(`object`)
    }

}
