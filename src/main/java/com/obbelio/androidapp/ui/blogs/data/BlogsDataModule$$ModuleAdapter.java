/*
 * Registers BlogsDataModule's two providers with a Dagger 1 object graph under string keys and
 * links them. During attach, the BlogsInteractor binding asks the linker for the BlogService
 * binding. On get() it builds the interactor from the service that binding returns. Both bindings
 * are marked singleton and library, so the graph keeps one instance of each and accepts them even
 * when nothing uses them.
 */
package com.obbelio.androidapp.ui.blogs.data;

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
public final class BlogsDataModule$$ModuleAdapter extends ModuleAdapter<BlogsDataModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BlogsDataModule$$ModuleAdapter() {
    // These arguments mirror the module annotation: no injects, no static injections or includes,
    // no overrides, not complete, and library.
    super(BlogsDataModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public BlogsDataModule newModule() {
    return new BlogsDataModule();
  }

  @Override public void getBindings(BindingsGroup map, BlogsDataModule module) {
    // Keys are the fully qualified type names. Renaming BlogService or BlogsInteractor means
    // updating these strings and every requestBinding call that names them.
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.blogs.data.BlogService", new ProvideBlogServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.blogs.data.BlogsInteractor", new ProvideBlogInteractorProvidesAdapter(module));
  }

  /**
   * A module adapter, which is used to create the binding.
   */
  public static final class ProvideBlogInteractorProvidesAdapter extends ProvidesBinding<BlogsInteractor> implements Provider<BlogsInteractor> {
    private final BlogsDataModule module;
    /**
     * This field is null until attach runs, and get() dereferences it, so the linker must attach
     * this binding before an interactor is requested.
     */
    private Binding<BlogService> aBlogService;

    public ProvideBlogInteractorProvidesAdapter(BlogsDataModule module) {
      super("com.obbelio.androidapp.ui.blogs.data.BlogsInteractor", true, "com.obbelio.androidapp.ui.blogs.data.BlogsDataModule", "provideBlogInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      aBlogService = (Binding<BlogService>) linker.requestBinding("com.obbelio.androidapp.ui.blogs.data.BlogService", BlogsDataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the service binding here lets the graph validate and link it before this binding
      // is used.
      getBindings.add(aBlogService);
    }

    @Override public BlogsInteractor get() {
      // Because the service binding is a singleton, every interactor built here shares the same
      // BlogService instance.
      return module.provideBlogInteractor(aBlogService.get());
    }
  }

  /**
   * A module adapter, which is used to create the binding.
   */
  public static final class ProvideBlogServiceProvidesAdapter extends ProvidesBinding<BlogService> implements Provider<BlogService> {
    private final BlogsDataModule module;

    public ProvideBlogServiceProvidesAdapter(BlogsDataModule module) {
      super("com.obbelio.androidapp.ui.blogs.data.BlogService", true, "com.obbelio.androidapp.ui.blogs.data.BlogsDataModule", "provideBlogService");
      this.module = module;
      setLibrary(true);
    }

    @Override public BlogService get() {
      return module.provideBlogService();
    }
  }
}
