/*
 * Registers BlogsListUiModule's providers with a Dagger 1 graph. The view binding returns the view
 * the module was built with. Once attached, the presenter binding pulls that view and a
 * BlogsInteractor and passes both to providePresenter. The interactor must come from the parent
 * graph, because this module includes nothing. Both bindings are singletons and not library
 * bindings, and the adapter also lists BlogsListActivity for members injection.
 */
package com.obbelio.androidapp.ui.blogs.ui;

import com.obbelio.androidapp.ui.blogs.data.BlogsInteractor;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and his bindings.
 */
public final class BlogsListUiModule$$ModuleAdapter extends ModuleAdapter<BlogsListUiModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.blogs.ui.BlogsListActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BlogsListUiModule$$ModuleAdapter() {
    // Not complete and not library, matching the annotation. The empty INCLUDES means
    // BlogsInteractor has to be resolved outside this module.
    super(BlogsListUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public void getBindings(BindingsGroup map, BlogsListUiModule module) {
    // The nested-type key uses the binary name with '$'. It must match exactly the key requested
    // in ProvidePresenterProvidesAdapter.attach.
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.blogs.ui.BlogsListPresenter$BlogsListPresenterView", new ProvideViewProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.blogs.ui.BlogsListPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A module adapter, which is used to create the binding.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<BlogsListPresenter> implements Provider<BlogsListPresenter> {
    private final BlogsListUiModule module;
    /**
     * Both bindings stay null until attach runs, and get() calls them, so linking must come before
     * the first presenter request.
     */
    private Binding<BlogsListPresenter.BlogsListPresenterView> aView;
    private Binding<BlogsInteractor> aBlogsInteractor;

    public ProvidePresenterProvidesAdapter(BlogsListUiModule module) {
      super("com.obbelio.androidapp.ui.blogs.ui.BlogsListPresenter", true, "com.obbelio.androidapp.ui.blogs.ui.BlogsListUiModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      aView = (Binding<BlogsListPresenter.BlogsListPresenterView>) linker.requestBinding("com.obbelio.androidapp.ui.blogs.ui.BlogsListPresenter$BlogsListPresenterView", BlogsListUiModule.class, getClass().getClassLoader());
      // The interactor is requested under the same key that BlogsDataModule's adapter contributes.
      // BlogsListUiModule.class is passed as the party that requires it.
      aBlogsInteractor = (Binding<BlogsInteractor>) linker.requestBinding("com.obbelio.androidapp.ui.blogs.data.BlogsInteractor", BlogsListUiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing both dependencies lets the graph check and link them before the presenter is
      // built.
      getBindings.add(aView);
      getBindings.add(aBlogsInteractor);
    }

    @Override public BlogsListPresenter get() {
      return module.providePresenter(aView.get(), aBlogsInteractor.get());
    }
  }

  /**
   * A module adapter, which is used to create the binding.
   */
  public static final class ProvideViewProvidesAdapter extends ProvidesBinding<BlogsListPresenter.BlogsListPresenterView> implements Provider<BlogsListPresenter.BlogsListPresenterView> {
    private final BlogsListUiModule module;

    public ProvideViewProvidesAdapter(BlogsListUiModule module) {
      super("com.obbelio.androidapp.ui.blogs.ui.BlogsListPresenter$BlogsListPresenterView", true, "com.obbelio.androidapp.ui.blogs.ui.BlogsListUiModule", "provideView");
      this.module = module;
      setLibrary(false);
    }

    @Override public BlogsListPresenter.BlogsListPresenterView get() {
      // Returns the same view object on every call, because the module stores a single reference.
      return module.provideView();
    }
  }
}
