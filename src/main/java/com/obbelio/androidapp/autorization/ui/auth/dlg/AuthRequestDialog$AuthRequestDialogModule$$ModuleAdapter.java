/*
 * Dagger module adapter for AuthRequestDialogModule. It names AuthRequestDialog's members as the
 * module's only injection target and declares no static injections and no included modules.
 */
package com.obbelio.androidapp.autorization.ui.auth.dlg;

import dagger.internal.ModuleAdapter;

public final class AuthRequestDialog$AuthRequestDialogModule$$ModuleAdapter extends ModuleAdapter<AuthRequestDialog.AuthRequestDialogModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.autorization.ui.auth.dlg.AuthRequestDialog", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AuthRequestDialog$AuthRequestDialogModule$$ModuleAdapter() {
    super(AuthRequestDialog.AuthRequestDialogModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }
}
