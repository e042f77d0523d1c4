package com.obbelio.androidapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obbelio.android.data.auth.TokenRequest;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = { "members/timber.log.Timber$Tree" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ApplicationModule$$ModuleAdapter() {
    // complete=false and library=true, as on ApplicationModule.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, ApplicationModule module) {
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.data.auth.TokenRequest", new ProvideTokenRequestProvidesAdapter(module));
  }

  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      super("android.app.Application", true, "com.obbelio.androidapp.ApplicationModule", "provideApplication");
      this.module = module;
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
}
