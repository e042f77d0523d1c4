/*
 * Plugs SignInFragmentModule into the dependency graph. It declares that the module supplies
 * members injection for SignInFragment, with no static injections and no included modules. It
 * marks the module as not overriding, not complete and not a library, and newModule creates a
 * fresh instance each time it is called.
 */
package com.obbelio.androidapp.autorization.ui.auth.fragments;

import dagger.internal.ModuleAdapter;

public final class SignInFragment$SignInFragmentModule$$ModuleAdapter extends ModuleAdapter<SignInFragment.SignInFragmentModule> {
  /**
   * Each entry names a members-injection key: the "members/" prefix followed by the fully
   * qualified class name of SignInFragment.
   */
  private static final String[] INJECTS = {
    "members/com.obbelio.androidapp.autorization.ui.auth.fragments.SignInFragment",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public SignInFragment$SignInFragmentModule$$ModuleAdapter() {
    super(SignInFragment.SignInFragmentModule.class, 
        INJECTS,
        STATIC_INJECTIONS,
     false /*overrides*/,
        INCLUDES,
     false /*complete*/,
     false /*library*/);
  }

  @Override 
  public SignInFragment.SignInFragmentModule newModule() {
    return new SignInFragment.SignInFragmentModule();
  }
}
