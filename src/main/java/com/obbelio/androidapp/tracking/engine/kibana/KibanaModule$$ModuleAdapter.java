/*
 * Registers the four provider methods of KibanaModule with Dagger's object graph under string
 * keys. getBindings contributes one binding per provided type. The linker calls each binding's
 * attach to look up the bindings it needs, getDependencies reports those for graph checks, and get
 * calls the matching module method with the resolved instances. Client and Gson feed the kibana
 * RestAdapter, which feeds KibanaService. That service and the tracking Executor feed
 * KibanaEngine. KibanaLogger needs Tracker and ExternalLoggersTree.
 */
package com.obbelio.androidapp.tracking.engine.kibana;

import com.google.gson.Gson;
import com.obbelio.android.common.logger.ExternalLoggersTree;
import com.obbelio.androidapp.tracking.Tracker;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.Executor;

import retrofit.RestAdapter;
import retrofit.client.Client;

public final class KibanaModule$$ModuleAdapter extends ModuleAdapter<KibanaModule> {
  /**
   * No entry points, static injections or included modules are declared, so this adapter only
   * contributes provider bindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public KibanaModule$$ModuleAdapter() {
    // The last two flags mirror complete = false and library = true on @Module. Dependencies not
    // bound here may be resolved from the rest of the graph, and unused bindings are not reported.
    // The earlier false means these bindings do not override others.
    super(KibanaModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public KibanaModule newModule() {
    return new KibanaModule();
  }

  @Override public void getBindings(BindingsGroup map, KibanaModule module) {
    // Each key is the fully qualified type name, prefixed by its qualifier for named bindings. A
    // requester must pass exactly the same string to requestBinding, or the lookup fails.
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.engine.kibana.KibanaLogger", new ProvideKibanaLoggerProvidesAdapter(module));
    // The kibana qualifier separates this RestAdapter from any other RestAdapter in the graph.
    // ProvideKibanaServiceProvidesAdapter requests this same key.
    map.contributeProvidesBinding("@javax.inject.Named(value=kibana)/retrofit.RestAdapter", new ProvideKibanaRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.engine.kibana.KibanaEngine", new ProvideKibanaEngineProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.engine.kibana.KibanaService", new ProvideKibanaServiceProvidesAdapter(module));
  }

  /**
   * A {@link dagger.internal.Binding} which implements {@link javax.inject.Provider}. It is used to inject dependencies
   * into the {@link KibanaModule} graph.
   */
  public static final class ProvideKibanaLoggerProvidesAdapter extends ProvidesBinding<KibanaLogger>
      {
    private final KibanaModule module;
    private Binding<Tracker> aTracker;
    private Binding<ExternalLoggersTree> aLoggersTree;

    public ProvideKibanaLoggerProvidesAdapter(KibanaModule module) {
      // The true flag marks the binding singleton, matching @Singleton on provideKibanaLogger. The
      // last two strings identify the module method behind it.
      super("com.obbelio.androidapp.tracking.engine.kibana.KibanaLogger", true, "com.obbelio.androidapp.tracking.engine.kibana.KibanaModule", "provideKibanaLogger");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Linking calls attach before any get. The unchecked casts are needed because requestBinding
      // returns an untyped Binding.
      aTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", KibanaModule.class, getClass().getClassLoader());
      aLoggersTree = (Binding<ExternalLoggersTree>) linker.requestBinding("com.obbelio.android.common.logger.ExternalLoggersTree", KibanaModule.class, getClass().getClassLoader());
    }

    @Override public KibanaLogger get() {
      // KibanaLogger registers itself in its constructor. This call is therefore what hooks the
      // logger into the tree, and it runs only when something requests the logger.
      return module.provideKibanaLogger(aTracker.get(), aLoggersTree.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only dependencies passed to the provider method are reported, so injectMembersBindings
      // stays untouched.
      getBindings.add(aTracker);
      getBindings.add(aLoggersTree);
    }
  }

  /**
   * A {@link dagger.internal.Binding} which implements {@link javax.inject.Provider}. It is used to inject dependencies
   * into the {@link KibanaModule} graph.
   */
  public static final class ProvideKibanaRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
      {
    private final KibanaModule module;
    private Binding<Client> client;
    private Binding<Gson> gson;

    public ProvideKibanaRestAdapterProvidesAdapter(KibanaModule module) {
      super("@javax.inject.Named(value=kibana)/retrofit.RestAdapter", true, "com.obbelio.androidapp.tracking.engine.kibana.KibanaModule", "provideKibanaRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Asks for the Client qualified as single, not an unqualified one. Gson is requested without
      // a qualifier.
      client = (Binding<Client>) linker.requestBinding("@javax.inject.Named(value=single)/retrofit.client.Client", KibanaModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", KibanaModule.class, getClass().getClassLoader());
    }

    @Override public RestAdapter get() {
      return module.provideKibanaRestAdapter(client.get(), gson.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(client);
      getBindings.add(gson);
    }
  }

  /**
   * A {@link dagger.internal.Binding} which implements {@link javax.inject.Provider}. It is used to inject dependencies
   * into the {@link KibanaModule} graph.
   */
  public static final class ProvideKibanaEngineProvidesAdapter extends ProvidesBinding<KibanaEngine>
      {
    private final KibanaModule module;
    private Binding<Executor> aExecutor;
    private Binding<KibanaService> aKibanaService;

    public ProvideKibanaEngineProvidesAdapter(KibanaModule module) {
      super("com.obbelio.androidapp.tracking.engine.kibana.KibanaEngine", true, "com.obbelio.androidapp.tracking.engine.kibana.KibanaModule", "provideKibanaEngine");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // The Executor must be the one bound under the tracking qualifier.
      aExecutor = (Binding<Executor>) linker.requestBinding("@javax.inject.Named(value=tracking)/java.util.concurrent.Executor", KibanaModule.class, getClass().getClassLoader());
      aKibanaService = (Binding<KibanaService>) linker.requestBinding("com.obbelio.androidapp.tracking.engine.kibana.KibanaService", KibanaModule.class, getClass().getClassLoader());
    }

    @Override public KibanaEngine get() {
      return module.provideKibanaEngine(aExecutor.get(), aKibanaService.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aExecutor);
      getBindings.add(aKibanaService);
    }
  }

  /**
   * A {@link dagger.internal.Binding} which implements {@link javax.inject.Provider}. It is used to inject dependencies
   * into the {@link KibanaModule} graph.
   */
  public static final class ProvideKibanaServiceProvidesAdapter extends ProvidesBinding<KibanaService>
      {
    private final KibanaModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideKibanaServiceProvidesAdapter(KibanaModule module) {
      super("com.obbelio.androidapp.tracking.engine.kibana.KibanaService", true, "com.obbelio.androidapp.tracking.engine.kibana.KibanaModule", "provideKibanaService");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Same key the adapter contributes for the kibana RestAdapter, so the service is created
      // from that adapter.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=kibana)/retrofit.RestAdapter", KibanaModule.class, getClass().getClassLoader());
    }

    @Override public KibanaService get() {
      return module.provideKibanaService(restAdapter.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }
  }
}
