/*
 * Dagger 1 adapter for LocalyticsModule that tells the object graph how to build a
 * LocalyticsEngine. getBindings registers one provides binding keyed by the engine's class name.
 * attach resolves its three dependencies through the linker, getDependencies reports them so the
 * graph can be checked, and get calls the module's provider method with their current values.
 * attach must run before get, because the binding fields stay null until then.
 */
package com.obbelio.androidapp.tracking.engine.localytics;

import com.obbelio.androidapp.tracking.engine.LocalyticsConfiguration;
import com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class LocalyticsModule$$ModuleAdapter extends ModuleAdapter<LocalyticsModule> {
  /**
   * The module declares no injected types, static injections or included modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS =  { };
  private static final Class<?>[] INCLUDES = {
   };

  public LocalyticsModule$$ModuleAdapter() {
    // The flags mark the module as not overriding, not complete and a library, matching its
    // @Module annotation.
    super(LocalyticsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true /*library*/);
  }

  @Override public LocalyticsModule newModule() {
    return new LocalyticsModule();
  }

  @Override public void getBindings(BindingsGroup map, LocalyticsModule module) {
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEngine", new ProvideLocalyticsEngineProvidesAdapter(module));
  }

  public static final class ProvideLocalyticsEngineProvidesAdapter extends ProvidesBinding<LocalyticsEngine>
      implements Provider<LocalyticsEngine> {
    private final LocalyticsModule module;
    private Binding<Executor> aExecutor;
    private Binding<LocalyticsConfiguration> aLocalyticsConfiguration;
    private Binding<VideoStateTracker> aVideoStateTracker;

    public ProvideLocalyticsEngineProvidesAdapter(LocalyticsModule module) {
      // true marks the binding as a singleton, matching @Singleton; the last two strings name the
      // module and method behind it.
      super("com.obbelio.androidapp.tracking.engine.localytics.LocalyticsEngine", true, "com.obbelio.androidapp.tracking.engine.localytics.LocalyticsModule", "provideLocalyticsEngine");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // The key carries the @Named("tracking") qualifier, so only an executor bound under that
      // name satisfies it.
      aExecutor = (Binding<Executor>) linker.requestBinding("@javax.inject.Named(value=tracking)/java.util.concurrent.Executor", LocalyticsModule.class, getClass().getClassLoader());
      aLocalyticsConfiguration = (Binding<LocalyticsConfiguration>) linker.requestBinding("com.obbelio.androidapp.tracking.engine.LocalyticsConfiguration", LocalyticsModule.class, getClass().getClassLoader());
      aVideoStateTracker = (Binding<VideoStateTracker>) linker.requestBinding("com.obbelio.androidapp.tracking.events.video.state.VideoStateTracker", LocalyticsModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing all three lets the graph check that each one is bound before the engine is built.
      getBindings.add(aExecutor);
      getBindings.add(aLocalyticsConfiguration);
      getBindings.add(aVideoStateTracker);
    }

    @Override public LocalyticsEngine get() {
      // Reads each dependency's current instance and delegates to the module method; the singleton
      // flag set in the constructor is what limits this to one engine.
      return module.provideLocalyticsEngine(aExecutor.get(), aLocalyticsConfiguration.get(), aVideoStateTracker.get());
    }
  }
}
