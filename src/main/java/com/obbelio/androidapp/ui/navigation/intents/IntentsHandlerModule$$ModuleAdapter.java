/*
 * Connects IntentsHandlerModule to Dagger's object graph. newModule creates the module, and
 * getBindings registers a single binding keyed by IntentsHandler's class name. Each request for
 * that key reaches ProvideIntentsHandlerProvidesAdapter.get, which calls provideIntentsHandler.
 * The module declares no injected types, no static injections and no included modules.
 */
package com.obbelio.androidapp.ui.navigation.intents;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manager of modules and provides method implementations.
 */
public final class IntentsHandlerModule$$ModuleAdapter extends ModuleAdapter<IntentsHandlerModule> {
  private static final String[] INJECTS = new String[] {
      
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public IntentsHandlerModule$$ModuleAdapter() {
    // The trailing flags are overrides, complete and library, matching the module's complete =
    // false and library = true.
    super(IntentsHandlerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public IntentsHandlerModule newModule() {
    return new IntentsHandlerModule();
  }

  @Override public void getBindings(BindingsGroup map, IntentsHandlerModule module) {
    // The key must equal the fully qualified IntentsHandler class name that injection sites
    // request.
    map.contributeProvidesBinding("com.obbelio.androidapp.ui.navigation.intents.IntentsHandler", new ProvideIntentsHandlerProvidesAdapter(module));
  }

  /**
   * A {@code javax.inject.Provider} implementation for
   * {@code IntentsHandlerModule.provideIntentsHandler()}.
   */
  public static final class ProvideIntentsHandlerProvidesAdapter extends ProvidesBinding<IntentsHandler>{
    private final IntentsHandlerModule module;

    public ProvideIntentsHandlerProvidesAdapter(IntentsHandlerModule module) {
      // The false marks the binding as not a singleton, so every get returns a new handler.
      super("com.obbelio.androidapp.ui.navigation.intents.IntentsHandler", false, "com.obbelio.androidapp.ui.navigation.intents.IntentsHandlerModule", "provideIntentsHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override public IntentsHandler get() {
      return module.provideIntentsHandler();
    }
  }
}
