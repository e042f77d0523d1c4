/*
 * Adapts LanguageFilterDialogModule for Dagger's ModuleAdapter runtime. It declares that the
 * module member-injects LanguageFilterDialog, with no static injections and no included modules,
 * and creates a new module instance on each request.
 */
package com.obbelio.androidapp.ui.common.filter;

import dagger.internal.ModuleAdapter;

public final class LanguageFilterDialogModule$$ModuleAdapter extends ModuleAdapter<LanguageFilterDialogModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ui.common.filter.LanguageFilterDialog", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public LanguageFilterDialogModule$$ModuleAdapter() {
    // The three false arguments are the overrides, complete and library flags, matching complete =
    // false on the module.
    super(LanguageFilterDialogModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public LanguageFilterDialogModule newModule() {
    return new LanguageFilterDialogModule();
  }
}
