package com.obbelio.androidapp.ui.common.synopsis;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules. It provides the mappings between the injectable
 * entities declared in the module and their implementations.
 */
public final class SynopsisDialog$SynopsisDialogModule$$ModuleAdapter extends ModuleAdapter<SynopsisDialog.SynopsisDialogModule> {
  /**
   * The only injection target is SynopsisDialog's members. The module has no static injections and
   * includes no other modules.
   */
  private static final String[] INJECTS = {
      "members/com.obbelio.androidapp.ui.common.synopsis.SynopsisDialog",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public SynopsisDialog$SynopsisDialogModule$$ModuleAdapter() {
    // The flags mark the module as not overriding, not complete and not a library.
    super(SynopsisDialog.SynopsisDialogModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public SynopsisDialog.SynopsisDialogModule newModule() {
    return new SynopsisDialog.SynopsisDialogModule();
  }
}
