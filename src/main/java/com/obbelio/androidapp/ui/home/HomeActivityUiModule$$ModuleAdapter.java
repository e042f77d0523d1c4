/*
 * Registers HomeActivityUiModule with Dagger: HomeActivity is its only members-injection target,
 * and the module is not an override, not complete and not a library.
 */
package com.obbelio.androidapp.ui.home;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link HomeActivityUiModule}.
 */
public final class HomeActivityUiModule$$ModuleAdapter extends ModuleAdapter<HomeActivityUiModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.home.HomeActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public HomeActivityUiModule$$ModuleAdapter() {
    super(HomeActivityUiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  /**
   * The module is empty, so a fresh instance is all the graph needs.
   */
  @Override public HomeActivityUiModule newModule() {
    return new HomeActivityUiModule();
  }
}
