/*
 * Dagger 1 adapter for ConfigurationModule that contributes two singleton provides bindings, one
 * for BackendConfiguration and one for the tracking configuration, both built from an Android
 * Context. Each binding follows the same sequence. First, attach asks the linker for the Context
 * binding. Next, getDependencies reports that binding so the graph can link it. Finally, get calls
 * the matching module method with the resolved Context. The module is marked both a library and
 * not complete, so Context has to come from another module in the graph.
 */
package com.obbelio.androidapp.config;

import android.content.Context;

import com.obbelio.android.data.BackendConfiguration;
import com.obbelio.androidapp.tracking.engine.LocalyticsConfiguration;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class ConfigurationModule$$ModuleAdapter extends ModuleAdapter<ConfigurationModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ConfigurationModule$$ModuleAdapter() {
    super(ConfigurationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  /**
   * Creates the module itself, which works because ConfigurationModule has a no-arg constructor.
   * The configurations it caches live on this instance.
   */
  @Override public ConfigurationModule newModule() {
    return new ConfigurationModule();
  }

  @Override public void getBindings(BindingsGroup map, ConfigurationModule module) {
    map.contributeProvidesBinding("com.obbelio.android.data.BackendConfiguration", new ProvideBackendConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.androidapp.tracking.engine.LocalyticsConfiguration", new ProvideLocalyticsConfigurationProvidesAdapter(module));
  }

  public static final class ProvideLocalyticsConfigurationProvidesAdapter extends ProvidesBinding<LocalyticsConfiguration> {
    private final ConfigurationModule module;
    private Binding<Context> aContext;

    public ProvideLocalyticsConfigurationProvidesAdapter(ConfigurationModule module) {
      super("com.obbelio.androidapp.tracking.engine.LocalyticsConfiguration", true, "com.obbelio.androidapp.config.ConfigurationModule", "provideLocalyticsConfiguration");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Runs at link time, before get. If it has not run, aContext is still null and get would throw
     * a NullPointerException.
     */
    @Override public void attach(Linker linker) {
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", ConfigurationModule.class, getClass().getClassLoader());
    }

    /**
     * Only a provision dependency is reported. Nothing is member-injected, so
     * injectMembersBindings is left untouched.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContext);
    }

    @Override public LocalyticsConfiguration get() {
      return module.provideLocalyticsConfiguration(aContext.get());
    }
  }

  public static final class ProvideBackendConfigurationProvidesAdapter extends ProvidesBinding<BackendConfiguration> {
    private final ConfigurationModule module;
    private Binding<Context> aContext;

    public ProvideBackendConfigurationProvidesAdapter(ConfigurationModule module) {
      super("com.obbelio.android.data.BackendConfiguration", true, "com.obbelio.androidapp.config.ConfigurationModule", "provideBackendConfiguration");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Same Context lookup as the tracking binding above, and both request it on behalf of
     * ConfigurationModule.
     */
    @Override public void attach(Linker linker) {
      aContext = (Binding<Context>) linker.requestBinding("android.content.Context", ConfigurationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(aContext);
    }

    @Override public BackendConfiguration get() {
      return module.provideBackendConfiguration(aContext.get());
    }
  }
}
