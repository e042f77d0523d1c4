/*
 * Registers the nested InfoActivityUIModule with Dagger, naming InfoActivity as its only
 * members-injection target, with no includes or static injections.
 */
package com.obbelio.androidapp.ui.info;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link InfoActivity.InfoActivityUIModule}.
 */
public final class InfoActivity$InfoActivityUIModule$$ModuleAdapter extends ModuleAdapter<InfoActivity.InfoActivityUIModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.info.InfoActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public InfoActivity$InfoActivityUIModule$$ModuleAdapter() {
    super(InfoActivity.InfoActivityUIModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  /**
   * The nested module is static and empty, so it can be built without an enclosing activity.
   */
  @Override public InfoActivity.InfoActivityUIModule newModule() {
    return new InfoActivity.InfoActivityUIModule();
  }
}
