package com.obbelio.androidapp.autorization.ui.auth.fragments;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and plugin type that helps reason about the multiple representations of modules.
 */
public final class JoinFragment$JoinFragmentModule$$ModuleAdapter extends ModuleAdapter<JoinFragment.JoinFragmentModule> {
  /**
   * Entry point key. It must equal JoinFragment's full class name with the "members/" prefix.
   */
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.autorization.ui.auth.fragments.JoinFragment", 
  };

  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public JoinFragment$JoinFragmentModule$$ModuleAdapter() {
    // The module has no static injections and no includes.
    super(JoinFragment.JoinFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public JoinFragment.JoinFragmentModule newModule( ) {
    return new JoinFragment.JoinFragmentModule( );
  }
}
