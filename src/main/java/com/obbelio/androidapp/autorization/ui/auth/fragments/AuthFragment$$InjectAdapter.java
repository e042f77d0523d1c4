package com.obbelio.androidapp.autorization.ui.auth.fragments;

import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.ui.auth.impl.AccountObserverFragmentImpl;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<AuthFragment>} implementation which satisfies
 * Dagger's infrastructure requirements 
 * including Dependency Injection of constructors and members.
 */
public final class AuthFragment$$InjectAdapter extends Binding<AuthFragment> {

  private Binding<AccountController> mAccountController;
  private Binding<AccountObserverFragmentImpl> supertype;

  @SuppressWarnings("unchecked")
  public AuthFragment$$InjectAdapter() {
    // Members-injection key for AuthFragment, with no provider key and not a singleton.
    super(null, "members/com.obbelio.androidapp.autorization.ui.auth.fragments.AuthFragment", 
false, AuthFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time 
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
      mAccountController = (Binding<AccountController>)linker.requestBinding("com" +
          ".obbelio" +
          ".androidapp" +
          ".autorization" +
          ".AccountController", AuthFragment.class, getClass().getClassLoader());
    // The key must name the superclass exactly, so that its @Inject fields are injected too.
    supertype = (Binding<AccountObserverFragmentImpl>)linker.requestBinding("members/com.obbelio" +
        ".androidapp" +
        ".autorization" +
        ".ui" +
        ".auth" +
        ".impl" +
        ".AccountObserverFragmentImpl", AuthFragment.class, getClass().getClassLoader(), false, 
true);
  }

  /**
   * Used internally gather all dependencies of the given 
   * bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies. AuthFragment gets no constructor injection.
    injectMembersBindings.add(mAccountController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(AuthFragment object) {
    // This class's own field is set first, then the superclass's fields.
    object.mAccountController = mAccountController.get();
    supertype.injectMembers(object);
  }

}
