/*
 * Dagger 1 binding for ProfileUserInfoFragment. attach resolves the AccountController binding and
 * the members binding of InjectionFragment. get builds a fresh fragment, and injectMembers fills
 * mAccountController and then lets the supertype binding inject the inherited fields. attach must
 * run before get or injectMembers, since both read the bindings it sets.
 */
package com.obbelio.androidapp.autorization.ui.profile.fragments;

import com.obbelio.android.common.di.InjectionFragment;
import com.obbelio.androidapp.autorization.AccountController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a dependency.
 */
public final class ProfileUserInfoFragment$$InjectAdapter extends Binding<ProfileUserInfoFragment> {
  private Binding<AccountController> mAccountController;
  private Binding<InjectionFragment> supertype;

  public ProfileUserInfoFragment$$InjectAdapter() {
    // Passes the provide key and the members key. The false flag means not a singleton, so each
    // get call returns a new fragment.
    super("com.obbelio.androidapp.autorization.ui.profile.fragments.ProfileUserInfoFragment", "members/com.obbelio.androidapp.autorization.ui.profile.fragments.ProfileUserInfoFragment", false, ProfileUserInfoFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mAccountController = (Binding<AccountController>) linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", ProfileUserInfoFragment.class, getClass().getClassLoader());
    // Requested with mustHaveInjections false and library true, so linking does not fail if the
    // supertype has no injected members of its own.
    supertype = (Binding<InjectionFragment>) linker.requestBinding("members/com.obbelio.android.common.di.InjectionFragment", ProfileUserInfoFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProfileUserInfoFragment get() {
    ProfileUserInfoFragment result = new ProfileUserInfoFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProfileUserInfoFragment object) {
    object.mAccountController = mAccountController.get();
    supertype.injectMembers(object);
  }

}
