/*
 * Describes ProfileActivity.ProfileUIModule to Dagger's runtime: the only injectable key it lists
 * is the members key of ProfileActivity, and it has no static injections or included modules.
 */
package com.obbelio.androidapp.autorization.ui.profile;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link ProfileActivity.ProfileUIModule}.
 */
public final class ProfileActivity$ProfileUIModule$$ModuleAdapter extends ModuleAdapter<ProfileActivity.ProfileUIModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.autorization.ui.profile.ProfileActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ProfileActivity$ProfileUIModule$$ModuleAdapter() {
    // The three booleans are overrides, complete and library. All are false, which matches
    // complete = false on the module.
    super(ProfileActivity.ProfileUIModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public ProfileActivity.ProfileUIModule newModule() {
    return new ProfileActivity.ProfileUIModule();
  }
}
