/*
 * Registers the AuthModule provider methods with Dagger's runtime graph. getBindings adds one
 * binding per provided type, keyed by its fully qualified name. Each nested binding asks the
 * Linker for the keys its provider method needs in attach, reports them in getDependencies, and in
 * get calls the matching AuthModule method with the resolved values. attach must run before get,
 * or the binding fields are still null. Two Endpoint keys are kept apart by their Named qualifier:
 * "api" feeds UserService and "auth" feeds TokenService, and both use the "single" Client.
 */
package com.obbelio.android.data.auth;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import retrofit.Endpoint;
import retrofit.client.Client;

public final class AuthModule$$ModuleAdapter extends ModuleAdapter<AuthModule> {
  /**
   * All three arrays are empty, so the module declares no injection entry points, no static
   * injections and no included modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AuthModule$$ModuleAdapter() {
    // complete=false lets the module depend on keys it does not provide itself, such as Client,
    // Endpoint, IssueHeaders and TokenRequest. library=true stops unused bindings from being
    // reported. Both flags mirror the @Module annotation on AuthModule.
    super(AuthModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES /*includes*/, false /*complete*/, true /*library*/);
  }

  @Override public AuthModule newModule() {
    return new AuthModule();
  }

  @Override public void getBindings(BindingsGroup map, AuthModule module) {
    // The key strings must match exactly the keys that other bindings request, for example the
    // UserService key requested at 156 and the AutorizationManager key requested at 92. Both
    // module methods named provideTokenService are registered here, and they are told apart only
    // by key.
    map.contributeProvidesBinding("com.obbelio.android.data.auth.UserService", new ProvideTokenServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.auth.AutorizationPreferences", new ProvideAuthPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.auth.UserManager", new ProvideUserManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.auth.TokenService", new ProvideTokenServiceProvidesAdapter2(module));
    map.contributeProvidesBinding("com.obbelio.android.data.auth.AutorizationManager", new ProvideAutorizationManagerProvidesAdapter(module));
  }

  public static final class ProvideTokenServiceProvidesAdapter extends ProvidesBinding<UserService> {
    private final AuthModule module;
    private Binding<Client> aClient;
    private Binding<Endpoint> aEndpoint;

    public ProvideTokenServiceProvidesAdapter(AuthModule module) {
      // The arguments are the key, the singleton flag (true, matching @Singleton), and the module
      // class and method name used in error messages.
      super("com.obbelio.android.data.auth.UserService", true, "com.obbelio.android.data.auth.AuthModule", "provideTokenService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key is built from the qualifier plus the type name, so it binds to a Client annotated
      // @Named("single"). The "api" Endpoint on the next line selects the user API rather than the
      // auth server.
      aClient = (Binding<Client>) linker.requestBinding("@javax.inject.Named(value=single)/retrofit.client.Client", AuthModule.class, getClass().getClassLoader());
      aEndpoint = (Binding<Endpoint>) linker.requestBinding("@javax.inject.Named(value=api)/retrofit.Endpoint", AuthModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aClient);
      getBindings.add(aEndpoint);
    }

    @Override
    public UserService get() {
      // The arguments are passed in the order of the two-argument provideTokenService signature,
      // which returns UserService.
      return module.provideTokenService(aClient.get(), aEndpoint.get());
    }
  }

  /**
   * The provider method takes no arguments, so this binding needs no attach or getDependencies
   * overrides.
   */
  public static final class ProvideAuthPreferencesProvidesAdapter extends ProvidesBinding<AutorizationPreferences> {
    private final AuthModule module;

    public ProvideAuthPreferencesProvidesAdapter(AuthModule module) {
      super("com.obbelio.android.data.auth.AutorizationPreferences", true, "com.obbelio.android.data.auth.AuthModule", "provideAuthPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AutorizationPreferences get() {
      return module.provideAuthPreferences();
    }
  }

  public static final class ProvideUserManagerProvidesAdapter extends ProvidesBinding<UserManager> {
    private final AuthModule module;
    private Binding<AutorizationManager> aAutorizationManager;

    public ProvideUserManagerProvidesAdapter(AuthModule module) {
      super("com.obbelio.android.data.auth.UserManager", true, "com.obbelio.android.data.auth.AuthModule", "provideUserManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // UserManager depends only on AutorizationManager, which is what lets the module hand back
      // the same object for both types.
      aAutorizationManager = (Binding<AutorizationManager>) linker.requestBinding("com.obbelio.android.data.auth.AutorizationManager", AuthModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aAutorizationManager);
    }

    @Override
    public UserManager get() {
      return module.provideUserManager(aAutorizationManager.get());
    }
  }

  public static final class ProvideTokenServiceProvidesAdapter2 extends ProvidesBinding<TokenService> {
    private final AuthModule module;
    private Binding<Client> aClient;
    private Binding<Endpoint> aEndpoint;
    private Binding<IssueHeaders> aIssueHeaders;

    public ProvideTokenServiceProvidesAdapter2(AuthModule module) {
      super("com.obbelio.android.data.auth.TokenService", true, "com.obbelio.android.data.auth.AuthModule", "provideTokenService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      aClient = (Binding<Client>) linker.requestBinding("@javax.inject.Named(value=single)/retrofit.client.Client", AuthModule.class, getClass().getClassLoader());
      // This binding requests the "auth" Endpoint, whereas the UserService binding at 50 requests
      // "api". IssueHeaders is also requested so it can be installed as the request interceptor.
      aEndpoint = (Binding<Endpoint>) linker.requestBinding("@javax.inject.Named(value=auth)/retrofit.Endpoint", AuthModule.class, getClass().getClassLoader());
      aIssueHeaders = (Binding<IssueHeaders>) linker.requestBinding("com.obbelio.android.data.auth.IssueHeaders", AuthModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aClient);
      getBindings.add(aEndpoint);
      getBindings.add(aIssueHeaders);
    }

    @Override
    public TokenService get() {
      // The arguments follow the three-argument overload of provideTokenService, which returns
      // TokenService.
      return module.provideTokenService(aClient.get(), aEndpoint.get(), aIssueHeaders.get());
    }
  }

  public static final class ProvideAutorizationManagerProvidesAdapter extends ProvidesBinding<AutorizationManager> {
    private final AuthModule module;
    private Binding<AutorizationPreferences> aAutorizationPreferences;
    private Binding<TokenRequest> aTokenRequest;
    private Binding<TokenService> aTokenService;
    private Binding<UserService> aUserService;

    public ProvideAutorizationManagerProvidesAdapter(AuthModule module) {
      super("com.obbelio.android.data.auth.AutorizationManager", true, "com.obbelio.android.data.auth.AuthModule", "provideAutorizationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The four dependencies include TokenService and UserService, so both Retrofit services are
      // built before the manager.
      aAutorizationPreferences = (Binding<AutorizationPreferences>) linker.requestBinding("com.obbelio.android.data.auth.AutorizationPreferences", AuthModule.class, getClass().getClassLoader());
      aTokenRequest = (Binding<TokenRequest>) linker.requestBinding("com.obbelio.android.data.auth.TokenRequest", AuthModule.class, getClass().getClassLoader());
      aTokenService = (Binding<TokenService>) linker.requestBinding("com.obbelio.android.data.auth.TokenService", AuthModule.class, getClass().getClassLoader());
      aUserService = (Binding<UserService>) linker.requestBinding("com.obbelio.android.data.auth.UserService", AuthModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aAutorizationPreferences);
      getBindings.add(aTokenRequest);
      getBindings.add(aTokenService);
      getBindings.add(aUserService);
    }

    @Override
    public AutorizationManager get() {
      // The argument order must match provideAutorizationManager's parameters: preferences, token
      // request, token service, user service.
      return module.provideAutorizationManager(aAutorizationPreferences.get(), aTokenRequest.get(), aTokenService.get(), aUserService.get());
    }
  }
}
