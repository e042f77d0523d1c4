/*
 * Registers, for Dagger's object graph, one provides binding per ApplicationModule method, keyed
 * by the full name of the type it supplies. getBindings creates one adapter per key around the
 * shared module instance, and each adapter's get calls the matching module method. Adapters whose
 * method takes arguments look up the argument bindings in attach, report them in getDependencies
 * so the linker resolves them, and read them in get, so attach has to run before get. Every
 * binding is marked singleton and library.
 */
package com.obbelio.androidapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.android.data.auth.TokenRequest;
import com.obbelio.android.data.auth.UserManager;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.state.TrackingInitInfo;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * The members/ prefix marks a members-injection key, so the graph can inject the fields of
   * Timber's Tree class.
   */
  private static final String[] INJECTS = { "members/timber.log.Timber$Tree" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ApplicationModule$$ModuleAdapter() {
    // complete=false and library=true, as on ApplicationModule.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  /**
   * Keys are fully qualified type names, the form consumers' injection points request; all seven
   * adapters wrap the same module instance.
   */
  @Override public void getBindings(BindingsGroup map, ApplicationModule module) {
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.auth.TokenRequest", new ProvideTokenRequestProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.autorization.AccountController", new ProvideAccountControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.common.utils.IDeviceInfo", new ProvideDeviceInfoProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.state.TrackingInitInfo", new ProvideTrackingInitInfoProvidesAdapter(module));
  }

  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // True marks the binding singleton, so the graph calls provideApplication at most once and
      // reuses its result; the last two arguments name the module and its method.
      super("android.app.Application", true, "com.obbelio.androidapp.ApplicationModule", "provideApplication");
      this.module = module;
      // A library binding is not reported as an error by the graph's check when nothing uses it.
      setLibrary(true);
    }

    @Override public Application get() {
      return module.provideApplication();
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      super("android.content.Context", true, "com.obbelio.androidapp.ApplicationModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> {
    private final ApplicationModule module;

    public ProvideSharedPreferencesProvidesAdapter(ApplicationModule module) {
      super("android.content.SharedPreferences", true, "com.obbelio.androidapp.ApplicationModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public SharedPreferences get() {
      return module.provideSharedPreferences();
    }
  }

  public static final class ProvideTokenRequestProvidesAdapter extends ProvidesBinding<TokenRequest> {
    private final ApplicationModule module;

    public ProvideTokenRequestProvidesAdapter(ApplicationModule module) {
      super("com.obbelio.android.data.auth.TokenRequest", true, "com.obbelio.androidapp.ApplicationModule", "provideTokenRequest");
      this.module = module;
      setLibrary(true);
    }

    @Override public TokenRequest get() {
      return module.provideTokenRequest();
    }
  }

  public static final class ProvideAccountControllerProvidesAdapter extends ProvidesBinding<AccountController> {
    private final ApplicationModule module;
    /**
     * These stay null until attach runs; get before attach would throw a NullPointerException.
     */
    private Binding<UserManager> aUserManager;
    private Binding<Context> aContext;
    private Binding<Tracker> aTracker;

    public ProvideAccountControllerProvidesAdapter(ApplicationModule module) {
      super("com.obbelio.androidapp.autorization.AccountController", true, "com.obbelio.androidapp.ApplicationModule", "provideAccountController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Each argument is looked up by its type's key, with ApplicationModule named as the
      // requester.
      aUserManager = (Binding<UserManager>) linker.requestBinding("com.obbelio.android.data.auth.UserManager", ApplicationModule.class, getClass().getClassLoader());
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
      aTracker = (Binding<Tracker>) linker.requestBinding("com.obbelio.androidapp.tracking.Tracker", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting all three lets the linker resolve them before get is called.
      getBindings.add(aUserManager);
      getBindings.add(aContext);
      getBindings.add(aTracker);
    }

    @Override
    public AccountController get() {
      // Arguments are read in the method's parameter order: UserManager, Context, Tracker.
      return module.provideAccountController(aUserManager.get(), aContext.get(), aTracker.get());
    }
  }

  public static final class ProvideDeviceInfoProvidesAdapter extends ProvidesBinding<IDeviceInfo> {
    private final ApplicationModule module;
    private Binding<Context> aContext;

    public ProvideDeviceInfoProvidesAdapter(ApplicationModule module) {
      super("com.obbelio.android.common.utils.IDeviceInfo", true, "com.obbelio.androidapp.ApplicationModule", "provideDeviceInfo");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // This key is the one the Context binding of this module contributes in getBindings.
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContext);
    }

    @Override
    public IDeviceInfo get() {
      // A singleton Context binding gives every get the same Context.
      return module.provideDeviceInfo(aContext.get());
    }
  }

  public static final class ProvideTrackingInitInfoProvidesAdapter extends ProvidesBinding<TrackingInitInfo> {
    private final ApplicationModule module;
    private Binding<Context> aContext;

    public ProvideTrackingInitInfoProvidesAdapter(ApplicationModule module) {
      super("com.obbelio.androidapp.tracking.state.TrackingInitInfo", true, "com.obbelio.androidapp.ApplicationModule", "provideTrackingInitInfo");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Same Context key as in the device info adapter, looked up separately for this binding.
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContext);
    }

    @Override
    public TrackingInitInfo get() {
      // Built from the resolved Context; as a singleton, the graph keeps the first result.
      return module.provideTrackingInitInfo(aContext.get());
    }
  }
}
