/*
 * Dagger members-injection adapter for LocalPlayerController. attach asks the linker for a lazy
 * ContentGmfPlayer binding and for the superclass's member bindings, and getDependencies reports
 * both. injectMembers sets the lazy field, then lets the superclass binding fill the inherited
 * fields. attach must run before injectMembers, because both bindings are null until then.
 */
package com.obbelio.androidapp.ui.player.controller.local;

import com.obbelio.androidapp.ui.player.controller.AbstractPlayerController;
import com.obbelio.androidapp.ui.player.gmf.content.ContentGmfPlayer;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding of members/com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController.
 */
public final class LocalPlayerController$$InjectAdapter extends Binding<LocalPlayerController> implements MembersInjector<LocalPlayerController> {
  private Binding<Lazy<ContentGmfPlayer>> mContentGmfPlayerLazy;
  private Binding<AbstractPlayerController> supertype;

  public LocalPlayerController$$InjectAdapter() {
    // Only a members key is given, so this binding fills the fields of an existing instance rather
    // than constructing one.
    super(null, "members/com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController", false, LocalPlayerController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requests a Lazy wrapper, so the content player is not built until the controller calls get
    // on it.
    mContentGmfPlayerLazy = (Binding<Lazy<ContentGmfPlayer>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.gmf.content.ContentGmfPlayer>", LocalPlayerController.class, getClass().getClassLoader());
    supertype = (Binding<AbstractPlayerController>) linker.requestBinding("members/com.obbelio.androidapp.ui.player.controller.AbstractPlayerController", LocalPlayerController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mContentGmfPlayerLazy);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LocalPlayerController object) {
    object.mContentGmfPlayerLazy = mContentGmfPlayerLazy.get();
    // Inherited fields are injected after the subclass field, through the superclass's own
    // binding.
    supertype.injectMembers(object);
  }

}
