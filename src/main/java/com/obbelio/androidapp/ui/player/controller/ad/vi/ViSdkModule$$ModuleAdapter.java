package com.obbelio.androidapp.ui.player.controller.ad.vi;

import ai.vi.mobileads.api.ViSdk;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Registers ViSdkModule's single provider with the Dagger graph under a string key rather than
 * by reflection.
 */
public final class ViSdkModule$$ModuleAdapter extends ModuleAdapter<ViSdkModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ViSdkModule$$ModuleAdapter() {
    // The flags mirror the module annotation: no injects, no static injections, no overrides, not
    // complete, library.
    super(ViSdkModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public ViSdkModule newModule() {
    return new ViSdkModule();
  }

  @Override public void getBindings(BindingsGroup map, ViSdkModule module) {
    // The key PlayerFragmentModule's vi controller provider requests.
    map.contributeProvidesBinding("ai.vi.mobileads.api.ViSdk", new ProvideViSdkProvidesAdapter(module));
  }

  public static final class ProvideViSdkProvidesAdapter extends ProvidesBinding<ViSdk> {
    private final ViSdkModule module;
    private Binding<Application> aApplication;

    public ProvideViSdkProvidesAdapter(ViSdkModule module) {
      // true marks the binding singleton, matching @Singleton, so the SDK is initialised once.
      super("ai.vi.mobileads.api.ViSdk", true, "com.obbelio.androidapp.ui.player.controller.ad.vi.ViSdkModule", "provideViSdk");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Application is not bound in this module, so it must come from elsewhere in the graph.
      aApplication = (Binding<Application>) linker.requestBinding("android.app.Application", ViSdkModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aApplication);
    }

    @Override public ViSdk get() {
      return module.provideViSdk(aApplication.get());
    }
  }
}
