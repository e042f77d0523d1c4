/*
 * Registers the four @Provides methods of DataModule with Dagger's object graph, so injection
 * sites can ask by qualified key for the api and auth Retrofit endpoints and for the AccessKey and
 * Secret strings. newModule supplies the module instance and getBindings wraps it in one
 * ProvidesBinding per method. Each binding asks the Linker for BackendConfiguration in attach,
 * reports that need from getDependencies, and in get passes the configuration to the matching
 * module method. get relies on attach having run first, since the dependency field is only set
 * there.
 */
package com.obbelio.android.data;

import com.obbelio.android.data.api.ApiModule;
import com.obbelio.android.data.auth.AuthModule;
import com.obbelio.android.data.interactors.InteractorModule;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import retrofit.Endpoint;

/**
 * A manifest of {@code @Provides} methods for DataModule.
 */
public final class DataModule$$ModuleAdapter extends ModuleAdapter<DataModule> {
  /**
   * Empty, so this module declares no entry-point types of its own and only contributes bindings.
   */
  private static final String[] INJECTS = {
  };

  /**
   * Empty, so no static fields are injected on behalf of this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  /**
   * Modules pulled into the graph together with this one, in the same order as the includes list
   * of DataModule's annotation.
   */
  private static final Class<?>[] INCLUDES = {
      AuthModule.class,
      ApiModule.class,
      InteractorModule.class,
  };

  public DataModule$$ModuleAdapter() {
    // Arguments in order: module class, entry points, static injections, overrides=false,
    // includes, complete=false and library=true. With complete=false the graph may leave
    // BackendConfiguration for another module to bind. With library=true, unused bindings are not
    // reported.
    super(DataModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Supplies a DataModule when Dagger has to create one itself; the module holds no state, so the
   * plain constructor is enough.
   */
  @Override public DataModule newModule() {
    return new DataModule();
  }

  @Override public void getBindings(BindingsGroup map, DataModule module) {
    map.contributeProvidesBinding("@javax.inject.Named(value=api)/retrofit.Endpoint",
        new ProvideApiEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=AccessKey)/java.lang.String",
        new ProvideAccessKeyProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=auth)/retrofit.Endpoint",
        new ProvideAuthEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=Secret)/java.lang.String",
        new ProvideSecretProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Endpoint>} from {@link DataModule#provideApiEndpoint(BackendConfiguration)}.
   */
  public static final class ProvideApiEndpointProvidesAdapter extends ProvidesBinding<Endpoint> {
    private final DataModule module;
    /**
     * Null until attach runs; it is looked up by the unqualified BackendConfiguration key.
     */
    private Binding<BackendConfiguration> aBackendConfiguration;

    public ProvideApiEndpointProvidesAdapter(DataModule module) {
      // true marks the binding as singleton, mirroring @Singleton, so the graph reuses the first
      // endpoint built; the last two arguments name the source method for error messages.
      super("@javax.inject.Named(value=api)/retrofit.Endpoint", true, "com.obbelio.android.data.DataModule", "provideApiEndpoint");
      this.module = module;
      // Marks this as a library binding, so the graph does not flag it if nothing injects it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // DataModule.class is recorded as the requester, so a missing BackendConfiguration binding
      // is reported against this module.
      aBackendConfiguration = (Binding<BackendConfiguration>) linker.requestBinding("com.obbelio.android.data.BackendConfiguration", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      // Lets graph validation see the dependency on BackendConfiguration; injectMembersBindings
      // stays empty because the method has no injected members.
      getBindings.add(aBackendConfiguration);
    }

    @Override public Endpoint get() {
      // Reads the configuration from its binding on each call; with the singleton flag that
      // happens once per graph.
      return module.provideApiEndpoint(aBackendConfiguration.get());
    }
  }

  /**
   * A {@code Binding<String>} from {@link DataModule#provideAccessKey(BackendConfiguration)}.
   */
  public static final class ProvideAccessKeyProvidesAdapter extends ProvidesBinding<String> {
    /**
     * Same wiring as the api endpoint adapter, here producing the AccessKey string.
     */
    private final DataModule module;
    private Binding<BackendConfiguration> aBackendConfiguration;

    public ProvideAccessKeyProvidesAdapter(DataModule module) {
      super("@javax.inject.Named(value=AccessKey)/java.lang.String", true, "com.obbelio.android.data.DataModule", "provideAccessKey");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the same BackendConfiguration key as the other three adapters, so all four read
      // one configuration source.
      aBackendConfiguration = (Binding<BackendConfiguration>) linker.requestBinding("com.obbelio.android.data.BackendConfiguration", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aBackendConfiguration);
    }

    @Override public String get() {
      return module.provideAccessKey(aBackendConfiguration.get());
    }
  }

  /**
   * A {@code Binding<Endpoint>} from {@link DataModule#provideAuthEndpoint(BackendConfiguration)}.
   */
  public static final class ProvideAuthEndpointProvidesAdapter extends ProvidesBinding<Endpoint> {
    /**
     * Same wiring as the api endpoint adapter, here producing the auth endpoint.
     */
    private final DataModule module;
    private Binding<BackendConfiguration> aBackendConfiguration;

    public ProvideAuthEndpointProvidesAdapter(DataModule module) {
      super("@javax.inject.Named(value=auth)/retrofit.Endpoint", true, "com.obbelio.android.data.DataModule", "provideAuthEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aBackendConfiguration = (Binding<BackendConfiguration>) linker.requestBinding("com.obbelio.android.data.BackendConfiguration", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aBackendConfiguration);
    }

    @Override public Endpoint get() {
      return module.provideAuthEndpoint(aBackendConfiguration.get());
    }
  }

  /**
   * A {@code Binding<String>} from {@link DataModule#provideSecret(BackendConfiguration)}.
   */
  public static final class ProvideSecretProvidesAdapter extends ProvidesBinding<String> {
    /**
     * Same wiring as the api endpoint adapter, here producing the Secret string.
     */
    private final DataModule module;
    private Binding<BackendConfiguration> aBackendConfiguration;

    public ProvideSecretProvidesAdapter(DataModule module) {
      super("@javax.inject.Named(value=Secret)/java.lang.String", true, "com.obbelio.android.data.DataModule", "provideSecret");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aBackendConfiguration = (Binding<BackendConfiguration>) linker.requestBinding("com.obbelio.android.data.BackendConfiguration", DataModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aBackendConfiguration);
    }

    @Override public String get() {
      // Returns whatever provideSecret reads from the configuration; the singleton flag keeps that
      // first value for the graph's lifetime.
      return module.provideSecret(aBackendConfiguration.get());
    }
  }
}
