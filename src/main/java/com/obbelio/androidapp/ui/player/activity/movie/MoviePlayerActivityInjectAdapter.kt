/*
 * Connects MoviePlayerActivity to the injection graph. attach looks up, by key, the presenter
 * binding and the members binding of BasePlayerActivity. injectMembers sets the presenter field,
 * then lets the base binding fill the inherited fields. attach must run before get or
 * injectMembers, because both force the looked-up bindings with !!.
 */
package com.obbelio.androidapp.ui.player.activity.movie

import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity
import dagger.internal.Binding
import dagger.internal.Linker

/** Dagger looks this adapter up by its class name. */
class `MoviePlayerActivity$$InjectAdapter`
    : Binding<MoviePlayerActivity>("com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivity", "members/com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivity", false, MoviePlayerActivity::class.java) {
    private var presenter: Binding<MoviePlayerPresenter>? = null
    private var supertype: Binding<BasePlayerActivity>? = null

    override fun attach(linker: Linker) {
        presenter = linker.requestBinding("com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerPresenter", MoviePlayerActivity::class.java, javaClass.classLoader) as Binding<MoviePlayerPresenter>?
        supertype = linker.requestBinding("members/com.obbelio.androidapp.ui.player.activity.BasePlayerActivity", MoviePlayerActivity::class.java, javaClass.classLoader, false, true) as Binding<BasePlayerActivity>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
        // Both bindings are used to fill fields of an existing object, so they go into
        // injectMembersBindings and getBindings stays empty.
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): MoviePlayerActivity {
        // get builds the activity with its no-argument constructor and then injects it exactly as
        // injectMembers does.
        val `object` = MoviePlayerActivity()
        injectMembers(`object`)
        return `object`
    }

    override fun injectMembers(`object`: MoviePlayerActivity) {
        `object`.presenter = presenter!!.get()
        supertype!!.injectMembers(`object`)
    }

}
