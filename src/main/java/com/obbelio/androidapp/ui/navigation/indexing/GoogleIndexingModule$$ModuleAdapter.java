/*
 * Registers with Dagger's object graph the single GoogleIndexingClient binding declared by
 * GoogleIndexingModule and tells the graph how to build it. getBindings adds one ProvidesBinding
 * keyed by the client's class name. The graph calls attach to look up the Context and
 * CastVideoManager bindings, getDependencies to learn of them, and get to call the module's
 * provider method with their values.
 */
package com.obbelio.androidapp.ui.navigation.indexing;

import android.content.Context;

import com.obbelio.androidapp.ccast.manager.CastVideoManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class GoogleIndexingModule$$ModuleAdapter extends ModuleAdapter<GoogleIndexingModule> {
  private static final String[] INJECTS;

  private static final Class<?>[] STATIC_INJECTIONS;

  private static final Class<?>[] INCLUDES;

  static {
    // All empty: the module names no injection targets, static injections or included modules.
    INJECTS = new String[] { };
    STATIC_INJECTIONS = new Class<?>[] { };
    INCLUDES = new Class<?>[] { };
  }

  public GoogleIndexingModule$$ModuleAdapter() {
    // Matches the module annotation: not overriding, incomplete because Context and
    // CastVideoManager must come from other modules, and library so unused bindings are not
    // reported.
    super(GoogleIndexingModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override
  public GoogleIndexingModule newModule() {
    return new GoogleIndexingModule();
  }

  @Override
  public void getBindings(BindingsGroup map, GoogleIndexingModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingClient", new ProvideIndexingClientProvidesAdapter(module));
  }

  /**
   * Provides method for {@link com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingModule#provideIndexingClient(Context, com.obbelio.androidapp.ccast.manager.CastVideoManager)}
   */
  public static final class ProvideIndexingClientProvidesAdapter extends ProvidesBinding<GoogleIndexingClient> {
    private final GoogleIndexingModule module;

    private Binding<Context> aContext;

    private Binding<CastVideoManager> aCastVideoManager;

    public ProvideIndexingClientProvidesAdapter(GoogleIndexingModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton, so the graph
      // builds one client and reuses it.
      super("com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingClient", true, "com.obbelio.androidapp.ui.navigation.indexing.GoogleIndexingModule", "provideIndexingClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Keys are fully qualified class names and must match the keys other modules bind these
      // types under, or linking fails.
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", GoogleIndexingModule.class, getClass().getClassLoader());
      aCastVideoManager = (Binding<CastVideoManager>) linker.requestBinding("com.obbelio.androidapp.ccast.manager.CastVideoManager", GoogleIndexingModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContext);
      getBindings.add(aCastVideoManager);
    }

    @Override
    public GoogleIndexingClient get() {
      // Relies on attach having run first; before that both bindings are still null.
      return module.provideIndexingClient(aContext.get(), aCastVideoManager.get());
    }
  }
}
