/*
 * Registers GtmModule's DataLayer and GtmEngine bindings with a Dagger object graph. The DataLayer
 * adapter resolves a Context and calls provideDataLayer. The engine adapter resolves the
 * @Named("tracking") Executor and the DataLayer key registered here, then calls provideGtmEngine.
 * attach runs when the graph links, getDependencies lets the graph validate these links, and get
 * builds the value. Both bindings are singletons.
 */
package com.obbelio.androidapp.tracking.engine.gtm;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.Executor;

public final class GtmModule$$ModuleAdapter extends ModuleAdapter<GtmModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public GtmModule$$ModuleAdapter() {
    // complete is false because Context and the tracking Executor are bound outside this module.
    // library set to true lets either binding go unused.
    super(GtmModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public GtmModule newModule() {
    return new GtmModule();
  }

  @Override public void getBindings(BindingsGroup map, GtmModule module) {
    map.contributeProvidesBinding("com.google.android.gms.tagmanager.DataLayer", new ProvideDataLayerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.engine.gtm.GtmEngine", new ProvideGtmEngineProvidesAdapter(module));
  }

  public static final class ProvideGtmEngineProvidesAdapter extends ProvidesBinding<GtmEngine> {
    private final GtmModule module;
    private Binding<Executor> aExecutor;
    private Binding<DataLayer> aDataLayer;

    public ProvideGtmEngineProvidesAdapter(GtmModule module) {
      super("com.obbelio.androidapp.tracking.engine.gtm.GtmEngine", true, "com.obbelio.androidapp.tracking.engine.gtm.GtmModule", "provideGtmEngine");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Keys are matched as exact strings. The qualified key is the form used for an Executor
      // annotated @Named("tracking").
      aExecutor = (Binding<Executor>) linker.requestBinding("@javax.inject.Named(value=tracking)/java.util.concurrent.Executor", GtmModule.class, getClass().getClassLoader());
      aDataLayer = (Binding<DataLayer>) linker.requestBinding("com.google.android.gms.tagmanager.DataLayer", GtmModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aExecutor);
      getBindings.add(aDataLayer);
    }

    @Override public GtmEngine get() {
      // The arguments follow provideGtmEngine's parameter order. Because DataLayer is a singleton
      // binding, the engine gets the same DataLayer as any other injectee.
      return module.provideGtmEngine(aExecutor.get(), aDataLayer.get());
    }
  }

  public static final class ProvideDataLayerProvidesAdapter extends ProvidesBinding<DataLayer> {
    private final GtmModule module;
    private Binding<Context> aContext;

    public ProvideDataLayerProvidesAdapter(GtmModule module) {
      // Passing true marks the binding as a singleton, matching @Singleton on provideDataLayer, so
      // TagManager is asked once per graph.
      super("com.google.android.gms.tagmanager.DataLayer", true, "com.obbelio.androidapp.tracking.engine.gtm.GtmModule", "provideDataLayer");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", GtmModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContext);
    }

    @Override public DataLayer get() {
      return module.provideDataLayer(aContext.get());
    }
  }
}
