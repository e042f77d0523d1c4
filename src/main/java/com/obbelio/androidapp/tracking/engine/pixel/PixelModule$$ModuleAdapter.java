/*
 * Registers how Dagger builds a PixelEngine from PixelModule. getBindings adds one provides
 * binding, keyed by the PixelEngine class name. That binding's attach step looks up the Executor
 * named "tracking", getDependencies reports it for graph validation, and get passes the resolved
 * executor to providePixelEngine.
 */
package com.obbelio.androidapp.tracking.engine.pixel;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * A manifest of {@code @Provides} methods for {@link PixelModule}.
 */
public final class PixelModule$$ModuleAdapter extends ModuleAdapter<PixelModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PixelModule$$ModuleAdapter() {
    // The flags match @Module(library = true, complete = false): there are no injects, static
    // injections or includes, and the Executor may come from another module.
    super(PixelModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public PixelModule newModule() {
    return new PixelModule();
  }

  @Override
  public void getBindings(BindingsGroup map, PixelModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.engine.pixel.PixelEngine", new ProvidePixelEngineProvidesAdapter(module));
  }

  /**
   * Binding for the {@code @Provides} method {@link PixelModule#providePixelEngine}.
   */
  public static final class ProvidePixelEngineProvidesAdapter extends ProvidesBinding<PixelEngine>  {
    private Binding<Executor> aExecutor;
    private final PixelModule module;

    public ProvidePixelEngineProvidesAdapter(PixelModule module) {
      // The second argument marks the binding as singleton, which matches @Singleton on
      // providePixelEngine.
      super("com.obbelio.androidapp.tracking.engine.pixel.PixelEngine", true, "com.obbelio.androidapp.tracking.engine.pixel.PixelModule", "providePixelEngine");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // attach must run before get, because get dereferences aExecutor and the field is only set
      // here.
      aExecutor = (Binding<Executor>) linker.requestBinding("@javax.inject.Named(value=tracking)/java.util.concurrent.Executor", PixelModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aExecutor);
    }

    @Override
    public PixelEngine get() {
      // Any singleton caching of the result is left to the binding machinery set up in the
      // constructor.
      return module.providePixelEngine(aExecutor.get());
    }
  }
}
