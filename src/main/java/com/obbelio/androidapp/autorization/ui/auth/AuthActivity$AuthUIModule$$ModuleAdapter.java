/*
 * Dagger module adapter for AuthUIModule. It names AuthActivity's members as the module's only
 * injection target and declares no static injections and no included modules. newModule returns a
 * new, empty module object.
 */
package com.obbelio.androidapp.autorization.ui.auth;

import dagger.internal.ModuleAdapter;

public final class AuthActivity$AuthUIModule$$ModuleAdapter extends ModuleAdapter<AuthActivity.AuthUIModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.autorization.ui.auth.AuthActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AuthActivity$AuthUIModule$$ModuleAdapter() {
    super(AuthActivity.AuthUIModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public AuthActivity.AuthUIModule newModule() {
    return new AuthActivity.AuthUIModule();
  }
}
