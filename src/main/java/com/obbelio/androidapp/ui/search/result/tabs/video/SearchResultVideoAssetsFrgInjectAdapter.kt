/*
 * Supplies the video search fragment's injected fields for Dagger. attach resolves one binding for
 * each of the fragment's five dependencies plus the members binding of InjectionTabFragment.
 * getDependencies reports all of them as members-injection dependencies. injectMembers copies each
 * resolved instance into the fragment and then lets the superclass binding fill its own fields.
 * attach has to run before get or injectMembers, because the binding fields are lateinit.
 */
package com.obbelio.androidapp.ui.search.result.tabs.video

import android.content.SharedPreferences

import com.obbelio.android.common.di.InjectionTabFragment
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * Dagger injection adapter; Dagger looks it up by its class name.
 */
class `SearchResultVideoAssetsFrg$$InjectAdapter` : Binding<SearchResultVideoAssetsFrg>("com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrg", "members/com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrg", false, SearchResultVideoAssetsFrg::class.java){
    private lateinit var presenter: Binding<SearchResultVideoAssetsFrgPresenter>
    private lateinit var preferences: Binding<SharedPreferences>
    private lateinit var tracker: Binding<Tracker>
    private lateinit var likeController: Binding<LikeController>
    private lateinit var watchLaterController: Binding<WatchLaterController>
    private lateinit var supertype: Binding<InjectionTabFragment>

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // Keys are fully qualified type names, and the fragment class is passed as the requester;
        // a null result returns early, leaving the later fields unset for that pass.
        presenter = (linker.requestBinding("com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrgPresenter", SearchResultVideoAssetsFrg::class.java, javaClass.classLoader) ?: return) as Binding<SearchResultVideoAssetsFrgPresenter>
        preferences = (linker.requestBinding("android.content.SharedPreferences", SearchResultVideoAssetsFrg::class.java, javaClass.classLoader) ?: return) as Binding<SharedPreferences>
        tracker = (linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", SearchResultVideoAssetsFrg::class.java, javaClass.classLoader) ?: return) as Binding<Tracker>
        likeController = (linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", SearchResultVideoAssetsFrg::class.java, javaClass.classLoader) ?: return) as Binding<LikeController>
        watchLaterController = (linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", SearchResultVideoAssetsFrg::class.java, javaClass.classLoader) ?: return) as Binding<WatchLaterController>
        // The "members/" prefix asks for the superclass's field-injection binding rather than a
        // provider of instances.
        supertype = (linker.requestBinding("members/com.obbelio.android.common.di.InjectionTabFragment", SearchResultVideoAssetsFrg::class.java, javaClass.classLoader,false, true) ?: return) as Binding<InjectionTabFragment>
    }

    /**
     * All six bindings go into the members-injection set, and none go into getBindings.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(preferences)
        injectMembersBindings.add(tracker)
        injectMembersBindings.add(likeController)
        injectMembersBindings.add(watchLaterController)
        injectMembersBindings.add(supertype)
    }

    /**
     * Uses the no-argument constructor, so the fragment has no arguments bundle; its fields are
     * injected right away.
     */
    override fun get(): SearchResultVideoAssetsFrg {
        val result = SearchResultVideoAssetsFrg()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: SearchResultVideoAssetsFrg) {
        `object`.presenter = presenter.get()
        `object`.preferences = preferences.get()
        `object`.tracker = tracker.get()
        `object`.likeController = likeController.get()
        `object`.watchLaterController = watchLaterController.get()
        // Runs last, so InjectionTabFragment's own fields are filled after this class's five.
        supertype.injectMembers(`object`)
    }
}
