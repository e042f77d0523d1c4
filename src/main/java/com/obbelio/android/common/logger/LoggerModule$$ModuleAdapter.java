/*
 * Registers LoggerModule's two provider methods with the Dagger object graph. getBindings adds one
 * singleton binding per method under its type key. Each binding's get calls the module instance it
 * was built with. For this module, both keys resolve to the same tree object, because both
 * provider methods return one field.
 */
package com.obbelio.android.common.logger;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import timber.log.Timber;

public final class LoggerModule$$ModuleAdapter extends ModuleAdapter<LoggerModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LoggerModule$$ModuleAdapter() {
    // The arguments are: no injectable types, no static injections, no overrides, no includes, not
    // complete, and a library module.
    super(LoggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public LoggerModule newModule() {
    return new LoggerModule();
  }

  @Override public void getBindings(BindingsGroup map, LoggerModule module) {
    map.contributeProvidesBinding("timber.log.Timber$Tree", new ProvideLogTreeProvidesAdapter(module));
    map.contributeProvidesBinding("com.obbelio.android.common.logger.ExternalLoggersTree", new ProvideLoggersTreeProvidesAdapter(module));
  }

  public static final class ProvideLogTreeProvidesAdapter extends ProvidesBinding<Timber.Tree> {
    private final LoggerModule module;

    public ProvideLogTreeProvidesAdapter(LoggerModule module) {
      // The key is Timber.Tree in nested-class form and must match the key requested at injection
      // sites. The true flag makes this a singleton binding.
      super("timber.log.Timber$Tree", true, "com.obbelio.android.common.logger.LoggerModule", "provideLogTree");
      this.module = module;
      // Library bindings are exempt from the graph's unused-binding checks.
      setLibrary(true);
    }

    @Override public Timber.Tree get() {
      return module.provideLogTree();
    }
  }

  public static final class ProvideLoggersTreeProvidesAdapter extends ProvidesBinding<ExternalLoggersTree> {
    private final LoggerModule module;

    public ProvideLoggersTreeProvidesAdapter(LoggerModule module) {
      // Same scheme as the Tree binding, keyed by the concrete tree class so code can reach
      // registerLogger.
      super("com.obbelio.android.common.logger.ExternalLoggersTree", true, "com.obbelio.android.common.logger.LoggerModule", "provideLoggersTree");
      this.module = module;
      setLibrary(true);
    }

    @Override public ExternalLoggersTree get() {
      return module.provideLoggersTree();
    }
  }
}
