/*
 * Tells the object graph how to build the video search tab presenter from
 * SearchResultVideoAssetsFrgModule. getBindings contributes one provides-binding, keyed by the
 * presenter's class name. The linker calls attach on that binding to resolve the search interactor
 * and conversions provider. getDependencies then reports those two to the graph, and get passes
 * their instances to the module's provideTabPresenter. attach must run before getDependencies or
 * get, because both read the lateinit fields that attach fills.
 */
package com.obbelio.androidapp.ui.search.result.tabs.video

import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * A manifest of {@link com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrgModule}.
 */
class `SearchResultVideoAssetsFrgModule$$ModuleAdapter` : ModuleAdapter<SearchResultVideoAssetsFrgModule>(
    SearchResultVideoAssetsFrgModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false) {

  override public fun getBindings(bindings: BindingsGroup, module: SearchResultVideoAssetsFrgModule) {
    bindings.contributeProvidesBinding("com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrgPresenter",
        ProvideTabPresenterProvidesAdapter(module))
  }

  class ProvideTabPresenterProvidesAdapter(private val module: SearchResultVideoAssetsFrgModule) :
      ProvidesBinding<SearchResultVideoAssetsFrgPresenter>(
          "com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrgPresenter", true,
          "com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrgModule",
          "provideTabPresenter") {
    private lateinit var conversionsProvider : Binding<ContentItemConversionsProvider>
    private lateinit var searchInteractor : Binding<SearchListInteractor>

    init {
      setLibrary(false)
    }

    @Suppress("UNCHECKED_CAST")
    override public fun attach(linker: Linker) {
      // Each dependency is looked up by its fully qualified type name, with the module class as
      // the requester. If the linker returns null, attach returns at once and leaves this field
      // and any later field unset.
      searchInteractor = (linker.requestBinding("com.obbelio.android.data.interactors.SearchListInteractor",
          SearchResultVideoAssetsFrgModule::class.java, javaClass.classLoader) ?: return) as Binding<SearchListInteractor>
      conversionsProvider = (linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider",
          SearchResultVideoAssetsFrgModule::class.java, javaClass.classLoader) ?: return) as Binding<ContentItemConversionsProvider>
    }

    /**
     * Only the two provision dependencies are reported, and injectMembersBindings stays untouched.
     */
    override public fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
      getBindings.add(searchInteractor)
      getBindings.add(conversionsProvider)
    }

    override public fun get(): SearchResultVideoAssetsFrgPresenter {
      // Each call passes the current instances of both dependencies to the module, which
      // constructs the presenter.
      return module.provideTabPresenter(searchInteractor.get(), conversionsProvider.get())
    }
  }

  companion object {
    /**
     * Members-injection key for the fragment listed in the module's injects array.
     */
    private val INJECTS = arrayOf("members/com.obbelio.androidapp.ui.search.result.tabs.video.SearchResultVideoAssetsFrg")
    /**
     * The module declares no static injections and includes no other modules.
     */
    private val STATIC_INJECTIONS = arrayOf<Class<*>>()
    private val INCLUDES = arrayOf<Class<*>>()
  }
}
