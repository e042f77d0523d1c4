/*
 * Registers the module's presenter factory with a Dagger 1 object graph. getBindings adds one
 * singleton binding keyed by the presenter class name. When the graph links, attach looks up the
 * interactor and conversions-provider bindings, getDependencies reports them for validation, and
 * get passes their values into provideTabPresenter.
 */
package com.obbelio.androidapp.ui.search.result;

import com.obbelio.android.data.interactors.SearchListInteractor;
import com.obbelio.androidapp.ui.common.list.convert.ContentItemConversionsProvider;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SearchResultTabFragmentModule$$ModuleAdapter extends ModuleAdapter<SearchResultTabFragmentModule> {
  /**
   * The members/ prefix keys SearchResultTabFragment as a type whose fields this module may
   * inject.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.search.result.SearchResultTabFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public SearchResultTabFragmentModule$$ModuleAdapter() {
    // The arguments after the arrays are overrides, complete and library, all false, which matches
    // complete = false on the module annotation.
    super(SearchResultTabFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public void getBindings(BindingsGroup map, SearchResultTabFragmentModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.search.result.SearchResultTabFragmentPresenter", new ProvideTabPresenterProvidesAdapter(module));
  }

  public static final class ProvideTabPresenterProvidesAdapter extends ProvidesBinding<SearchResultTabFragmentPresenter> implements Provider<SearchResultTabFragmentPresenter> {
    private final SearchResultTabFragmentModule module;
    private Binding<SearchListInteractor> aSearchInteractor;
    private Binding<ContentItemConversionsProvider> aConversionsProvider;

    public ProvideTabPresenterProvidesAdapter(SearchResultTabFragmentModule module) {
      // The true flag marks the binding as singleton, matching @Singleton on provideTabPresenter,
      // and the last two strings identify the module and the method that supply it.
      super("com.obbelio.androidapp.ui.search.result.SearchResultTabFragmentPresenter", true, "com.obbelio.androidapp.ui.search.result.SearchResultTabFragmentModule", "provideTabPresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      aSearchInteractor = (Binding<SearchListInteractor>) linker.requestBinding("com.obbelio.android.data.interactors.SearchListInteractor", SearchResultTabFragmentModule.class, getClass().getClassLoader());
      aConversionsProvider = (Binding<ContentItemConversionsProvider>) linker.requestBinding("com.obbelio.androidapp.ui.common.list.convert.ContentItemConversionsProvider", SearchResultTabFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aSearchInteractor);
      getBindings.add(aConversionsProvider);
    }

    @Override public SearchResultTabFragmentPresenter get() {
      // Both bindings are null until attach has run, so get must only be called after linking.
      return module.provideTabPresenter(aSearchInteractor.get(), aConversionsProvider.get());
    }
  }
}
