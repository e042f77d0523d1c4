/*
 * Dagger binding that creates and fills in an AuthActivity. attach resolves the AccountController
 * binding and the members binding of AccountObserverActivityImpl, and getDependencies reports both
 * of them as member-injection dependencies. injectMembers sets the controller field and then
 * passes the same object to the parent-class binding. attach must run before get or injectMembers,
 * because both binding fields stay null until it does.
 */
package com.obbelio.androidapp.autorization.ui.auth;

import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.ui.auth.impl.AccountObserverActivityImpl;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AuthActivity$$InjectAdapter extends Binding<AuthActivity> {
  private Binding<AccountController> mAccountController;
  private Binding<AccountObserverActivityImpl> supertype;

  public AuthActivity$$InjectAdapter() {
    // The "members/" key registers this adapter for field injection, and the false flag marks the
    // binding as not a singleton.
    super("com.obbelio.androidapp.autorization.ui.auth.AuthActivity", "members/com.obbelio.androidapp.autorization.ui.auth.AuthActivity", false, com.obbelio.androidapp.autorization.ui.auth.AuthActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mAccountController = (Binding<AccountController>) linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", com.obbelio.androidapp.autorization.ui.auth.AuthActivity.class, getClass().getClassLoader());
    // The false argument accepts a parent type that has no injectable members of its own.
    supertype = (Binding<AccountObserverActivityImpl>) linker.requestBinding("members/com.obbelio.androidapp.autorization.ui.auth.impl.AccountObserverActivityImpl", com.obbelio.androidapp.autorization.ui.auth.AuthActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mAccountController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.obbelio.androidapp.autorization.ui.auth.AuthActivity get() {
    com.obbelio.androidapp.autorization.ui.auth.AuthActivity result = new com.obbelio.androidapp.autorization.ui.auth.AuthActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.obbelio.androidapp.autorization.ui.auth.AuthActivity object) {
    object.mAccountController = mAccountController.get();
    // The parent-class binding fills AccountObserverActivityImpl's injected fields on this same
    // object, after the activity's own field is set.
    supertype.injectMembers(object);
  }

}
