/*
 * Registers each provider method of ConnectionModule with the injection graph under a string key.
 * A @Named qualifier becomes a prefix of that key, so the two Client bindings stay apart as
 * keep-alive and single. Each nested adapter holds the module instance: attach resolves the
 * bindings its method needs, getDependencies reports them for graph checking, and get calls the
 * module method with their current values. Every key requested in attach must match a key some
 * module contributes; Application is requested but not contributed here.
 */
package com.obbelio.android.common.connection;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import retrofit.ErrorHandler;
import retrofit.client.Client;

/**
 * Module adapter for {@link ConnectionModule}.
 */
public final class ConnectionModule$$ModuleAdapter extends ModuleAdapter<ConnectionModule> {
  /**
   * The module lists no injectable types, static injections or includes, so the seven provider
   * bindings below are all it adds.
   */
  private static final String[] INJECTS = new String[] {

  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {

  };

  public ConnectionModule$$ModuleAdapter() {
    // The arguments after the arrays line up with the module's settings: overrides off, complete =
    // false, library = true.
    super(ConnectionModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * ConnectionModule keeps no fields, only a static constant, so any fresh instance behaves the
   * same.
   */
  @Override public ConnectionModule newModule() {
    return new ConnectionModule();
  }

  /**
   * One binding per provider method. The key strings must equal those the adapters pass to super
   * and those other adapters request; for example, ProvideClientProvidesAdapter requests the
   * keep-alive OkHttpClient key contributed on the next line.
   */
  @Override public void getBindings(BindingsGroup map, ConnectionModule module) {
    map.contributeProvidesBinding("@javax.inject.Named(value=keep-alive)/retrofit.client.Client", new ProvideClientProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=keep-alive)/com.squareup.okhttp.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.common.connection.CountryNameProvider", new ProvideCountryProviderProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=utc_date_type_adapter)/com.google.gson.JsonDeserializer", new ProvideUtcDateTypeAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=single)/retrofit.client.Client", new ProvideSingleClientProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.ErrorHandler", new ProvideErrorHanlerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link ConnectionModule#provideErrorHanler}.
   */
  public static final class ProvideErrorHanlerProvidesAdapter extends ProvidesBinding<ErrorHandler> {
    /**
     * Passed in by getBindings; every get call invokes the provider method on this one instance.
     */
    private final ConnectionModule module;
    private Binding<ConnectionErrorHandler> connectionErrorHandler;

    public ProvideErrorHanlerProvidesAdapter(ConnectionModule module) {
      super("retrofit.ErrorHandler", true, "com.obbelio.android.common.connection.ConnectionModule", "provideErrorHanler");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the concrete handler, whose own adapter builds it through its constructor, so
      // retrofit.ErrorHandler resolves to that singleton.
      connectionErrorHandler = (Binding<ConnectionErrorHandler>) linker.requestBinding("com.obbelio.android.common.connection.ConnectionErrorHandler", ConnectionModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the handler binding lets the graph check and link it before get runs.
      getBindings.add(connectionErrorHandler);
    }

    @Override
    public ErrorHandler get() {
      // The module method returns the same handler it is given, only typed as an ErrorHandler.
      ErrorHandler result = module.provideErrorHanler(connectionErrorHandler.get());
      return result;
    }
  }

  /**
   * A {@code @Provides} method for {@link ConnectionModule#provideSingleClient}.
   */
  public static final class ProvideSingleClientProvidesAdapter extends ProvidesBinding<Client> {
    private final ConnectionModule module;

    public ProvideSingleClientProvidesAdapter(ConnectionModule module) {
      // This binding is named single and needs no other binding, so the adapter overrides only
      // get.
      super("@javax.inject.Named(value=single)/retrofit.client.Client", true, "com.obbelio.android.common.connection.ConnectionModule", "provideSingleClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Client get() {
      Client result = module.provideSingleClient();
      return result;
    }
  }

  /**
   * A {@code @Provides} method for {@link ConnectionModule#provideGson}.
   */
  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> {
    private final ConnectionModule module;
    private Binding<JsonDeserializer> utcDateTypeAdapter;

    public ProvideGsonProvidesAdapter(ConnectionModule module) {
      super("com.google.gson.Gson", true, "com.obbelio.android.common.connection.ConnectionModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The requested key carries the utc_date_type_adapter name; an unqualified JsonDeserializer
      // key would not match the binding contributed in getBindings.
      utcDateTypeAdapter = (Binding<JsonDeserializer>) linker.requestBinding("@javax.inject.Named(value=utc_date_type_adapter)/com.google.gson.JsonDeserializer", ConnectionModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(utcDateTypeAdapter);
    }

    @Override
    public Gson get() {
      // Because this binding is a singleton, every consumer shares one Gson with the Date
      // deserializer registered.
      Gson result = module.provideGson(utcDateTypeAdapter.get());
      return result;
    }
  }

  /**
   * A {@code @Provides} method for {@link ConnectionModule#provideUtcDateTypeAdapter}.
   */
  public static final class ProvideUtcDateTypeAdapterProvidesAdapter extends ProvidesBinding<JsonDeserializer> {
    private final ConnectionModule module;

    public ProvideUtcDateTypeAdapterProvidesAdapter(ConnectionModule module) {
      super("@javax.inject.Named(value=utc_date_type_adapter)/com.google.gson.JsonDeserializer", true, "com.obbelio.android.common.connection.ConnectionModule", "provideUtcDateTypeAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public JsonDeserializer get() {
      // The singleton flag makes Gson and any other consumer of this key share one deserializer
      // instance.
      JsonDeserializer result = module.provideUtcDateTypeAdapter();
      return result;
    }
  }

  /**
   * A {@code @Provides} method for {@link ConnectionModule#provideCountryProvider}.
   */
  public static final class ProvideCountryProviderProvidesAdapter extends ProvidesBinding<CountryNameProvider> {
    private final ConnectionModule module;
    private Binding<Application> application;

    public ProvideCountryProviderProvidesAdapter(ConnectionModule module) {
      super("com.obbelio.android.common.connection.CountryNameProvider", true, "com.obbelio.android.common.connection.ConnectionModule", "provideCountryProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Application is not contributed by this module, so another module in the graph must supply
      // it; ProvideOkHttpClientProvidesAdapter requests the same key.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", ConnectionModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(application);
    }

    @Override
    public CountryNameProvider get() {
      // The module method casts the application, so an Application of the wrong type fails here,
      // on the first get.
      CountryNameProvider result = module.provideCountryProvider(application.get());
      return result;
    }
  }

  /**
   * A {@code @Provides} method for {@link ConnectionModule#provideOkHttpClient}.
   */
  public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> {
    private final ConnectionModule module;
    private Binding<Application> app;

    public ProvideOkHttpClientProvidesAdapter(ConnectionModule module) {
      super("@javax.inject.Named(value=keep-alive)/com.squareup.okhttp.OkHttpClient", true, "com.obbelio.android.common.connection.ConnectionModule", "provideOkHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ConnectionModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public OkHttpClient get() {
      // The application supplies the cache directory under which the HTTP disk cache is created.
      OkHttpClient result = module.provideOkHttpClient(app.get());
      return result;
    }
  }

  /**
   * A {@code @Provides} method for {@link ConnectionModule#provideClient}.
   */
  public static final class ProvideClientProvidesAdapter extends ProvidesBinding<Client> {
    private final ConnectionModule module;
    private Binding<OkHttpClient> client;

    public ProvideClientProvidesAdapter(ConnectionModule module) {
      super("@javax.inject.Named(value=keep-alive)/retrofit.client.Client", true, "com.obbelio.android.common.connection.ConnectionModule", "provideClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Links to the keep-alive OkHttpClient, so the keep-alive Client wraps the cached client and
      // not the single one.
      client = (Binding<OkHttpClient>) linker.requestBinding("@javax.inject.Named(value=keep-alive)/com.squareup.okhttp.OkHttpClient", ConnectionModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(client);
    }

    @Override
    public Client get() {
      // Both this binding and the OkHttpClient binding are singletons, so a single keep-alive
      // Client exists, and it wraps the one cached OkHttpClient.
      Client result = module.provideClient(client.get());
      return result;
    }
  }
}
