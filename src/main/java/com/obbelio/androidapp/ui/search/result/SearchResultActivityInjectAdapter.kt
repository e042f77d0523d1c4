/*
 * Injects the members of SearchResultActivity for Dagger. attach asks the linker for one binding
 * per @Inject field and one for the members of BaseTransitionStyleToolbarActivity. getDependencies
 * reports those bindings to the graph. injectMembers fills the fields and then lets the base-class
 * binding inject the inherited ones. attach must run before the other methods, or the !! on the
 * still-null fields throws.
 */
package com.obbelio.androidapp.ui.search.result

import com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * Dagger binding that injects the members of [SearchResultActivity].
 * The class name is looked up by Dagger at runtime.
 */
class `SearchResultActivity$$InjectAdapter` : Binding<SearchResultActivity>(
        "com.obbelio.androidapp.ui.search.result.SearchResultActivity",
        "members/com.obbelio.androidapp.ui.search.result.SearchResultActivity",
        false,
        SearchResultActivity::class.java
) {

    /**
     * Each of these stays null until attach runs.
     */
    private var presenter: Binding<SearchResultActivityPresenter>? = null
    private var likeController: Binding<LikeController>? = null
    private var watchLaterController: Binding<WatchLaterController>? = null
    private var followController: Binding<FollowController>? = null
    private var supertype: Binding<BaseTransitionStyleToolbarActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        presenter = linker.requestBinding(
                "com.obbelio.androidapp.ui.search.result.SearchResultActivityPresenter",
                SearchResultActivity::class.java,
                javaClass.classLoader
        ) as Binding<SearchResultActivityPresenter>?
        likeController = linker.requestBinding(
                "com.obbelio.androidapp.ui.common.controllers.LikeController",
                SearchResultActivity::class.java,
                javaClass.classLoader
        ) as Binding<LikeController>?
        watchLaterController = linker.requestBinding(
                "com.obbelio.androidapp.ui.common.controllers.WatchLaterController",
                SearchResultActivity::class.java,
                javaClass.classLoader
        ) as Binding<WatchLaterController>?
        followController = linker.requestBinding(
                "com.obbelio.androidapp.ui.common.controllers.FollowController",
                SearchResultActivity::class.java,
                javaClass.classLoader
        ) as Binding<FollowController>?
        supertype = linker.requestBinding(
                "members/com.obbelio.androidapp.ui.common.BaseTransitionStyleToolbarActivity",
                SearchResultActivity::class.java,
                javaClass.classLoader,
                false,
                true
        ) as Binding<BaseTransitionStyleToolbarActivity>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        // All five go into the member-injection set, so the graph links them before this binding
        // injects.
        injectMembersBindings.add(presenter!!)
        injectMembersBindings.add(likeController!!)
        injectMembersBindings.add(watchLaterController!!)
        injectMembersBindings.add(followController!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun injectMembers(`object`: SearchResultActivity) {
        // Each get() returns an instance according to the scope of that binding.
        `object`.presenter = presenter!!.get()
        `object`.likeController = likeController!!.get()
        `object`.watchLaterController = watchLaterController!!.get()
        `object`.followController = followController!!.get()
        // The inherited fields are injected after this class's own four fields.
        supertype!!.injectMembers(`object`)
    }

    override fun get(): SearchResultActivity {
        // Builds the activity with its no-argument constructor, then fills it as injectMembers
        // does.
        val result = SearchResultActivity()
        injectMembers(result)
        return result
    }
}
