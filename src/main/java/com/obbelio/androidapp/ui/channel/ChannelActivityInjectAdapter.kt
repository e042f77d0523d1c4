/*
 * A Dagger 1 binding that fills ChannelActivity's six @Inject fields. attach asks the Linker for
 * each dependency's binding by key, getDependencies reports those bindings so the graph can link
 * them, and injectMembers copies each binding's instance into the target before passing it to the
 * superclass's members binding. attach must run before get or injectMembers, because the lateinit
 * fields are set only there.
 */
package com.obbelio.androidapp.ui.channel

import com.obbelio.android.common.di.InjectionCompatActivity
import com.obbelio.androidapp.ccast.manager.CastVideoManager
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.FollowController
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The arguments are the provide key, the members-injection key, false for a non-singleton binding,
 * and the class that requires the dependencies.
 */
class `ChannelActivity$$InjectAdapter` : Binding<ChannelActivity>(
		"com.obbelio.androidapp.ui.channel.ChannelActivity",
		"members/com.obbelio.androidapp.ui.channel.ChannelActivity",
		false,
		ChannelActivity::class.java){

	private lateinit var presenter: Binding<ChannelActivityPresenter>
	private lateinit var tracker: Binding<Tracker>
	private lateinit var castManager: Binding<CastVideoManager>
	private lateinit var followController: Binding<FollowController>
	private lateinit var likeController: Binding<LikeController>
	private lateinit var watchLaterController: Binding<WatchLaterController>
	private lateinit var supertype: Binding<InjectionCompatActivity>

	override fun attach(linker: Linker) {
		// Each key is a fully qualified type name. If requestBinding returns null, attach returns
		// at once and the fields after that point stay unset.
		presenter = (linker.requestBinding("com.obbelio.androidapp.ui.channel.ChannelActivityPresenter", ChannelActivity::class.java, javaClass.classLoader) ?: return) as Binding<ChannelActivityPresenter>
		tracker = (linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", ChannelActivity::class.java, javaClass.classLoader) ?: return) as Binding<Tracker>
		castManager = (linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", ChannelActivity::class.java, javaClass.classLoader) ?: return) as Binding<CastVideoManager>
		followController = (linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.FollowController", ChannelActivity::class.java, javaClass.classLoader) ?: return) as Binding<FollowController>
		likeController = (linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", ChannelActivity::class.java, javaClass.classLoader) ?: return) as Binding<LikeController>
		watchLaterController = (linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", ChannelActivity::class.java, javaClass.classLoader) ?: return) as Binding<WatchLaterController>
		// Requested with the members/ prefix, so this binding only injects
		// InjectionCompatActivity's own fields and does not construct anything.
		supertype = (linker.requestBinding("members/com.obbelio.android.common.di.InjectionCompatActivity", ChannelActivity::class.java, javaClass.classLoader, false, true) ?: return) as Binding<InjectionCompatActivity>
	}

	/**
	 * All seven bindings are used only to fill fields, so they go into injectMembersBindings and
	 * nothing is added to getBindings.
	 */
	override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
		injectMembersBindings.add(presenter)
		injectMembersBindings.add(tracker)
		injectMembersBindings.add(castManager)
		injectMembersBindings.add(followController)
		injectMembersBindings.add(likeController)
		injectMembersBindings.add(watchLaterController)
		injectMembersBindings.add(supertype)
	}

	/**
	 * Creates the activity through its no-argument constructor, then injects its fields.
	 */
	override fun get(): ChannelActivity {
		val result = ChannelActivity()
		injectMembers(result)
		return result
	}

	/**
	 * This class's fields are assigned first, then the superclass binding injects the fields it
	 * declares.
	 */
	override fun injectMembers(target: ChannelActivity) {
		target.presenter = presenter.get()
		target.tracker = tracker.get()
		target.castManager = castManager.get()
		target.followController = followController.get()
		target.likeController = likeController.get()
		target.watchLaterController = watchLaterController.get()
		supertype.injectMembers(target)
	}
}
