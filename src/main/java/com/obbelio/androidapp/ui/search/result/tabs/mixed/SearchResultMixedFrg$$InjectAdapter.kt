/*
 * Lets the dependency-injection graph fill SearchResultMixedFrg's injected fields and create new
 * instances of it. attach looks up one binding per field by its key string, plus the members
 * binding of InjectionTabFragment. getDependencies reports all of those bindings to the graph.
 * injectMembers copies a value from each binding into the fragment and then runs the parent's
 * injection. attach has to run before the other methods, because they read fields that only attach
 * assigns.
 */
package com.obbelio.androidapp.ui.search.result.tabs.mixed

import android.content.SharedPreferences

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.HistoryController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The first key provides instances of the fragment, and the "members/" key injects into an
 * existing one. get() constructs a new fragment each time it is called.
 */
class `SearchResultMixedFrg$$InjectAdapter` : Binding<SearchResultMixedFrg>("com.obbelio.androidapp.ui.search.result.tabs.mixed.SearchResultMixedFrg", "members/com.obbelio.androidapp.ui.search.result.tabs.mixed.SearchResultMixedFrg", false, SearchResultMixedFrg::class.java) {
    private lateinit var presenter: Binding<SearchResultMixedFrgPresenter>
    private lateinit var preferences: Binding<SharedPreferences>
    private lateinit var tracker: Binding<Tracker>
    private lateinit var likeController: Binding<LikeController>
    private lateinit var watchLaterController: Binding<WatchLaterController>
    private lateinit var historyController: Binding<HistoryController>
    private lateinit var contentItemCreator: Binding<ULContentItemCreator>
    private lateinit var supertype: Binding<InjectionTabFragment>

    /**
     * Each lookup names SearchResultMixedFrg as the class that needs the binding. If any lookup
     * returns null, attach stops at that line, and the later fields are not assigned.
     */
    override fun attach(linker: Linker) {
        presenter = (linker.requestBinding("com.obbelio.androidapp.ui.search.result.tabs.mixed.SearchResultMixedFrgPresenter", SearchResultMixedFrg::class.java, javaClass.classLoader) ?: return) as Binding<SearchResultMixedFrgPresenter>
        preferences = (linker.requestBinding("android.content.SharedPreferences", SearchResultMixedFrg::class.java, javaClass.classLoader) ?: return) as Binding<SharedPreferences>
        tracker = (linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", SearchResultMixedFrg::class.java, javaClass.classLoader) ?: return) as Binding<Tracker>
        likeController = (linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", SearchResultMixedFrg::class.java, javaClass.classLoader) ?: return) as Binding<LikeController>
        watchLaterController = (linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", SearchResultMixedFrg::class.java, javaClass.classLoader) ?: return) as Binding<WatchLaterController>
        historyController = (linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", SearchResultMixedFrg::class.java, javaClass.classLoader) ?: return) as Binding<HistoryController>
        contentItemCreator = (linker.requestBinding("com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator", SearchResultMixedFrg::class.java, javaClass.classLoader) ?: return) as Binding<ULContentItemCreator>
        // The "members/" prefix asks for the binding that injects the inherited fields, not one
        // that provides an InjectionTabFragment.
        supertype = (linker.requestBinding("members/com.obbelio.android.common.di.InjectionTabFragment", SearchResultMixedFrg::class.java, javaClass.classLoader, false, true) ?: return) as Binding<InjectionTabFragment>
    }

    /**
     * All eight bindings are member dependencies, so getBindings is left unchanged.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(preferences)
        injectMembersBindings.add(tracker)
        injectMembersBindings.add(likeController)
        injectMembersBindings.add(watchLaterController)
        injectMembersBindings.add(historyController)
        injectMembersBindings.add(contentItemCreator)
        injectMembersBindings.add(supertype)
    }

    /**
     * The fragment's own fields are set first, and the inherited fields last, through the
     * supertype binding.
     */
    override fun injectMembers(`object`: SearchResultMixedFrg) {
        `object`.presenter = presenter.get()
        `object`.preferences = preferences.get()
        `object`.tracker = tracker.get()
        `object`.likeController = likeController.get()
        `object`.watchLaterController = watchLaterController.get()
        `object`.historyController = historyController.get()
        `object`.contentItemCreator = contentItemCreator.get()
        supertype.injectMembers(`object`)
    }

    /**
     * Builds the fragment with its no-argument constructor and then injects it, so the returned
     * object already has every field filled.
     */
    override fun get(): SearchResultMixedFrg {
        val result = SearchResultMixedFrg()
        injectMembers(result)
        return result
    }
}
