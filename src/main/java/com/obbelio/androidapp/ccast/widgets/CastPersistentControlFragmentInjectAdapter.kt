/*
 * Creates and injects CastPersistentControlFragment as a Dagger binding. attach asks the linker
 * for bindings of the two injected types and for the supertype's member injector. getDependencies
 * reports all three as member-injection dependencies. injectMembers sets castManager and
 * historyController, then runs the supertype's injection. attach must run before get or
 * injectMembers, because those read the fields with !!.
 */
package com.obbelio.androidapp.ccast.widgets

import com.obbelio.android.common.di.InjectionFragment
import com.obbelio.androidapp.ccast.manager.CastVideoManager
import com.obbelio.androidapp.ui.common.controllers.HistoryController

import dagger.internal.Binding
import dagger.internal.Linker

// Dagger looks this adapter up by its class name
@Suppress("UNCHECKED_CAST")
class `CastPersistentControlFragment$$InjectAdapter` : Binding<CastPersistentControlFragment>("com.obbelio.androidapp.ccast.widgets.CastPersistentControlFragment", "members/com.obbelio.androidapp.ccast.widgets.CastPersistentControlFragment", false, CastPersistentControlFragment::class.java) {
  private var castManager: Binding<CastVideoManager>? = null
  private var historyController: Binding<HistoryController>? = null
  private var supertype: Binding<InjectionFragment>? = null

  override fun attach(linker: Linker) {
    castManager = linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", CastPersistentControlFragment::class.java, javaClass.classLoader) as Binding<CastVideoManager>
    historyController = linker.requestBinding("com.obbelio.androidapp.ui.common.controllers.HistoryController", CastPersistentControlFragment::class.java, javaClass.classLoader) as Binding<HistoryController>
    supertype = linker.requestBinding("members/com.obbelio.android.common.di.InjectionFragment", CastPersistentControlFragment::class.java, javaClass.classLoader, false, true) as Binding<InjectionFragment>
  }

  override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
    injectMembersBindings.add(castManager!!)
    injectMembersBindings.add(historyController!!)
    injectMembersBindings.add(supertype!!)
  }

  override fun get(): CastPersistentControlFragment {
    // Builds the fragment with its no-argument constructor and injects it before returning it.
    val result = CastPersistentControlFragment()
    injectMembers(result)
    return result
  }

  /**
   * Fills this class's own fields before handing the object to the supertype binding.
   */
  override fun injectMembers(`object`: CastPersistentControlFragment) {
    `object`.castManager = castManager!!.get()
    `object`.historyController = historyController!!.get()
    supertype!!.injectMembers(`object`)
  }
}
