/*
 * Performs field injection for ChannelTabFragment. attach asks the linker for one binding per
 * injected field, plus a members binding for InjectionFragment. getDependencies reports all of
 * them as member-injection dependencies, and injectMembers copies each binding's value into the
 * fragment before delegating to the superclass binding. attach must run before get or
 * injectMembers, since the binding fields start null and are read with !!.
 */
package com.obbelio.androidapp.ui.channel

import android.content.SharedPreferences
import com.obbelio.android.common.di.InjectionFragment
import com.obbelio.androidapp.tracking.Tracker
import com.obbelio.androidapp.ui.common.controllers.LikeController
import com.obbelio.androidapp.ui.common.controllers.WatchLaterController
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import dagger.internal.Binding
import dagger.internal.Linker

@Suppress("UNCHECKED_CAST")
class `ChannelTabFragment$$InjectAdapter` : Binding<ChannelTabFragment>("com.obbelio.androidapp.ui.channel.ChannelTabFragment", "members/com.obbelio.androidapp.ui.channel.ChannelTabFragment", false, com.obbelio.androidapp.ui.channel.ChannelTabFragment::class.java) {

	/**
	 * Each stays null until attach fills it.
	 */
	private var presenter: Binding<ChannelTabFragmentPresenter>? = null
	private var conversionsProvider: Binding<ContentItemConversionsProvider>? = null
	private var preferences: Binding<SharedPreferences>? = null
	private var tracker: Binding<Tracker>? = null
	private var likeController: Binding<LikeController>? = null
	private var watchLaterController: Binding<WatchLaterController>? = null
	private var supertype: Binding<InjectionFragment>? = null

	override fun attach(linker: Linker) {
		// Each key is the fully qualified type name of the matching fragment field.
		presenter = linker.requestBinding("com.obbelio.androidapp.ui.channel.ChannelTabFragmentPresenter", com.obbelio.androidapp.ui.channel.ChannelTabFragment::class.java, javaClass.classLoader) as Binding<ChannelTabFragmentPresenter>?
		conversionsProvider = linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider", com.obbelio.androidapp.ui.channel.ChannelTabFragment::class.java, javaClass.classLoader) as Binding<ContentItemConversionsProvider>?
		preferences = linker.requestBinding("android.content.SharedPreferences", com.obbelio.androidapp.ui.channel.ChannelTabFragment::class.java, javaClass.classLoader) as Binding<SharedPreferences>?
		tracker = linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", com.obbelio.androidapp.ui.channel.ChannelTabFragment::class.java, javaClass.classLoader) as Binding<Tracker>?
		likeController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.LikeController", com.obbelio.androidapp.ui.channel.ChannelTabFragment::class.java, javaClass.classLoader) as Binding<LikeController>?
		watchLaterController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.WatchLaterController", com.obbelio.androidapp.ui.channel.ChannelTabFragment::class.java, javaClass.classLoader) as Binding<WatchLaterController>?
		supertype = linker.requestBinding("members/com.obbelio.android.common.di.InjectionFragment", com.obbelio.androidapp.ui.channel.ChannelTabFragment::class.java, javaClass.classLoader, false, true) as Binding<InjectionFragment>?
	}

	override fun getDependencies(getBindings: MutableSet<Binding<*>?>, injectMembersBindings: MutableSet<Binding<*>?>) {
		// All seven go to the member-injection set; none are added to getBindings.
		injectMembersBindings.add(presenter)
		injectMembersBindings.add(conversionsProvider)
		injectMembersBindings.add(preferences)
		injectMembersBindings.add(tracker)
		injectMembersBindings.add(likeController)
		injectMembersBindings.add(watchLaterController)
		injectMembersBindings.add(supertype)
	}

	override fun get(): ChannelTabFragment {
		// Uses the no-argument constructor, so the fragment gets no arguments; the fragment's
		// create adds them.
		val result = ChannelTabFragment()
		injectMembers(result)
		return result
	}

	override fun injectMembers(`object`: ChannelTabFragment) {
		`object`.presenter = presenter!!.get()
		`object`.conversionsProvider = conversionsProvider!!.get()
		`object`.preferences = preferences!!.get()
		`object`.tracker = tracker!!.get()
		`object`.likeController = likeController!!.get()
		`object`.watchLaterController = watchLaterController!!.get()
		// The fragment's own fields are set first, then the base class's fields.
		supertype!!.injectMembers(`object`)
	}

}
