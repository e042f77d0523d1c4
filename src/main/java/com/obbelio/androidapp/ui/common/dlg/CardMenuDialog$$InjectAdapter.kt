/*
 * Dagger members-injection binding for CardMenuDialog. attach asks the Linker for bindings to the
 * presenter, tracker, watch-later and like controllers, and for the members binding of the parent
 * class ObbelioDefaultDialog. getDependencies reports all of them as members-injection
 * dependencies. injectMembers then copies an instance from each binding into the dialog's fields
 * and hands the same object to the parent binding. attach must run before the other two methods,
 * because every field here is lateinit and is only set there.
 */
package com.obbelio.androidapp.ui.common.dlg

import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * Dagger binding that injects the members of [CardMenuDialog]; looked up by its class name.
 */
class `CardMenuDialog$$InjectAdapter` : Binding<CardMenuDialog>(
        null,
        "members/com.obbelio.androidapp.ui.common.dlg.CardMenuDialog",
        false,
        CardMenuDialog::class.java
) {
    private lateinit var presenter: Binding<CardMenuDialogPresenter>
    private lateinit var tracker: Binding<Tracker>
    private lateinit var watchLaterController: Binding<WatchLaterController>
    private lateinit var likeController: Binding<LikeController>
    /**
     * Set in attach only when the linker returns a binding for the parent class; it injects the
     * fields declared in ObbelioDefaultDialog.
     */
    private lateinit var supertype: Binding<ObbelioDefaultDialog>

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        presenter = linker.requestBinding("com.obbelio.androidapp.ui.common.dlg.CardMenuDialogPresenter", CardMenuDialog::class.java, javaClass.classLoader) as Binding<CardMenuDialogPresenter>
        tracker = linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", CardMenuDialog::class.java, javaClass.classLoader) as Binding<Tracker>
        watchLaterController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", CardMenuDialog::class.java, javaClass.classLoader) as Binding<WatchLaterController>
        likeController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", CardMenuDialog::class.java, javaClass.classLoader) as Binding<LikeController>
        // Members-injection key for the parent class, so the fields declared in
        // ObbelioDefaultDialog are injected too.
        linker.requestBinding("members/com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog", CardMenuDialog::class.java, javaClass.classLoader, false, true)?.let { supertype = it as Binding<ObbelioDefaultDialog> }
    }

    /**
     * All five bindings go into the members-injection set and nothing into getBindings, because
     * this binding only fills fields of an existing object.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(tracker)
        injectMembersBindings.add(watchLaterController)
        injectMembersBindings.add(likeController)
        injectMembersBindings.add(supertype)
    }

    /**
     * Each field gets a value from its binding's get(), and then the parent's injectMembers fills
     * the inherited fields on the same instance.
     */
    override fun injectMembers(`object`: CardMenuDialog) {
        `object`.presenter = presenter.get()
        `object`.tracker = tracker.get()
        `object`.watchLaterController = watchLaterController.get()
        `object`.likeController = likeController.get()
        supertype.injectMembers(`object`)
    }
}
