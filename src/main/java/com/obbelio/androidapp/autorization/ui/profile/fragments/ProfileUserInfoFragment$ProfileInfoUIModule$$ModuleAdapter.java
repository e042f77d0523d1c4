/*
 * Dagger 1 adapter for ProfileInfoUIModule. It tells the graph that the module injects
 * ProfileUserInfoFragment members and has no includes or static injections.
 */
package com.obbelio.androidapp.autorization.ui.profile.fragments;

import dagger.internal.ModuleAdapter;

public final class ProfileUserInfoFragment$ProfileInfoUIModule$$ModuleAdapter extends ModuleAdapter<ProfileUserInfoFragment.ProfileInfoUIModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.autorization.ui.profile.fragments.ProfileUserInfoFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ProfileUserInfoFragment$ProfileInfoUIModule$$ModuleAdapter() {
    // The three false flags are overrides, complete and library. complete false matches the
    // module's annotation and lets the module rely on bindings from the graph it adds to.
    super(ProfileUserInfoFragment.ProfileInfoUIModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public ProfileUserInfoFragment.ProfileInfoUIModule newModule() {
    return new ProfileUserInfoFragment.ProfileInfoUIModule();
  }
}
