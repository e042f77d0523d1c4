/*
 * Registers InfoFragment.InfoUIModule with Dagger for members injection into InfoFragment; it has
 * no newModule override, as this inner module needs an enclosing fragment, which
 * InfoFragment.getModules provides.
 */
package com.obbelio.androidapp.ui.info;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link InfoFragment.InfoUIModule}.
 */
public final class InfoFragment$InfoUIModule$$ModuleAdapter extends ModuleAdapter<InfoFragment.InfoUIModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.info.InfoFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public InfoFragment$InfoUIModule$$ModuleAdapter() {
    super(InfoFragment.InfoUIModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }
}
