/*
 * Registers the presenter binding of SearchResultMixedFrgModule with the Dagger 1 runtime, where
 * every key is a fully qualified class name. getBindings adds one singleton provides-binding. The
 * linker then calls attach to resolve the three dependencies, and getDependencies reports them for
 * graph checks. get builds the presenter from their current values through the module's own
 * provideTabPresenter.
 */
package com.obbelio.androidapp.ui.search.result.tabs.mixed

import com.obbelio.android.data.interactors.HuluSearchPaginationInteractor
import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

/**
 * Dagger adapter exposing the bindings of [SearchResultMixedFrgModule].
 */
class `SearchResultMixedFrgModule$$ModuleAdapter` : ModuleAdapter<SearchResultMixedFrgModule>(
  SearchResultMixedFrgModule::class.java,
  INJECTS,
  STATIC_INJECTIONS,
  false,
  INCLUDES,
  false,
  false) {
   /**
    * The key string must match the presenter's class name exactly, or injection sites asking for
    * the presenter will not find this binding.
    */
   override fun getBindings(binder: BindingsGroup, module: SearchResultMixedFrgModule) {
    binder.contributeProvidesBinding("com.obbelio.androidapp.ui.search.result.tabs.mixed.SearchResultMixedFrgPresenter",
        ProvideTabPresenterProvidesAdapter(module))
  }

   /**
    * The true argument marks the binding as singleton, so the runtime keeps the first presenter
    * that get returns.
    */
   class ProvideTabPresenterProvidesAdapter(private val module: SearchResultMixedFrgModule) :
      ProvidesBinding<SearchResultMixedFrgPresenter>("com.obbelio.androidapp.ui.search.result.tabs.mixed.SearchResultMixedFrgPresenter",
            true, "com.obbelio.androidapp.ui.search.result.tabs.mixed.SearchResultMixedFrgModule",
            "provideTabPresenter") {

  init {
    setLibrary(false)
  }

  /**
   * If any requestBinding yields null, attach returns at once, leaving that field and every later
   * field unassigned.
   */
  override fun attach(linker: Linker) {
    searchInteractor = (linker.requestBinding("com.obbelio.android.data.interactors.SearchListInteractor",
        SearchResultMixedFrgModule::class.java, javaClass.classLoader) ?: return) as Binding<SearchListInteractor>
    huluSearchPaginationInteractor = (linker.requestBinding("com.obbelio.android.data.interactors.HuluSearchPaginationInteractor",
        SearchResultMixedFrgModule::class.java, javaClass.classLoader) ?: return) as Binding<HuluSearchPaginationInteractor>
    conversionsProvider = (linker.requestBinding("com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider",
        SearchResultMixedFrgModule::class.java, javaClass.classLoader) ?: return) as Binding<ContentItemConversionsProvider>
  }

   /**
    * Calls the module method rather than building the presenter directly, so the view held by the
    * module is passed along.
    */
   override fun get() = module.provideTabPresenter(searchInteractor.get(), huluSearchPaginationInteractor.get(),
      conversionsProvider.get())

   override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
      getBindings.add(searchInteractor)
      getBindings.add(huluSearchPaginationInteractor)
      getBindings.add(conversionsProvider)
    }

    private lateinit var searchInteractor: Binding<SearchListInteractor>
    private lateinit var huluSearchPaginationInteractor: Binding<HuluSearchPaginationInteractor>
    private lateinit var conversionsProvider: Binding<ContentItemConversionsProvider>
  }

  companion object {
     /**
      * The members/ prefix is the key form for field injection into the fragment, and it matches
      * the module's injects list.
      */
     private val INJECTS: Array<String> = arrayOf("members/com.obbelio.androidapp.ui.search.result.tabs.mixed.SearchResultMixedFrg")
     private val STATIC_INJECTIONS = emptyArray<Class<*>>()
     private val INCLUDES = emptyArray<Class<*>>()
  }
}
