/*
 * Builds EpisodePlayerActivity instances for a Dagger linker and fills in their injected fields.
 * attach looks up the presenter binding and the members binding of BasePlayerActivity, and
 * getDependencies reports both as members-injection dependencies. injectMembers sets presenter and
 * then passes the same object on to the base-class binding. attach must run before get or
 * injectMembers, because both fields start as null and are dereferenced with !!.
 */
package com.obbelio.androidapp.ui.player.activity.episode

import com.obbelio.androidapp.ui.player.activity.BasePlayerActivity
import dagger.internal.Binding
import dagger.internal.Linker

class `EpisodePlayerActivity$$InjectAdapter`() : Binding<EpisodePlayerActivity>("com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity", "members/com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity", false, EpisodePlayerActivity::class.java) {
   private var presenter : Binding<EpisodePlayerPresenter>? = null
   private var supertype : Binding<BasePlayerActivity>? = null
    override fun attach(linker: Linker) {
        presenter = linker.requestBinding("com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerPresenter", EpisodePlayerActivity::class.java, javaClass.classLoader) as Binding<EpisodePlayerPresenter>?
        supertype = linker.requestBinding("members/com.obbelio.androidapp.ui.player.activity.BasePlayerActivity", EpisodePlayerActivity::class.java, javaClass.classLoader, false, true) as Binding<BasePlayerActivity>?
    }

    /**
     * Nothing is added to getBindings, because this adapter only injects fields and takes no
     * constructor arguments.
     */
    override fun getDependencies(getBindings:MutableSet<Binding<*>?>, injectMembersBindings:MutableSet<Binding<*>?>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(supertype)
    }

    override fun get() : EpisodePlayerActivity {
        val result = EpisodePlayerActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`:EpisodePlayerActivity) {
        `object`.presenter = presenter!!.get()
        // Base-class fields are filled after presenter, through the binding requested under the
        // members/ key.
        supertype!!.injectMembers(`object`)
    }

}
