/*
 * Dagger members-injection binding that fills the controller's @Inject field: attach asks the
 * linker for the binding of Lazy<ImaAdGmfPlayer>, getDependencies reports it as a
 * members-injection dependency, and injectMembers writes its value into the controller. attach
 * must therefore run before injectMembers, or the binding field is still null.
 */
package com.obbelio.androidapp.ui.player.controller.ad.ima;

import com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the @Inject fields of {@code NativeImaAdPlayerController}.
 */
public final class NativeImaAdPlayerController$$InjectAdapter extends Binding<NativeImaAdPlayerController> {
  private Binding<Lazy<ImaAdGmfPlayer>> mImaAdGmfPlayerLazy;

  public NativeImaAdPlayerController$$InjectAdapter() {
    // The null provide key and the members/ key make this a binding that only fills fields of an
    // existing instance, and false marks it as not a singleton.
    super(null, "members/com.obbelio.androidapp.ui.player.controller.ad.ima.NativeImaAdPlayerController", false, NativeImaAdPlayerController.class);
  }
  @Override
  public void attach(Linker linker) {
    mImaAdGmfPlayerLazy = (Binding<Lazy<ImaAdGmfPlayer>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer>", NativeImaAdPlayerController.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mImaAdGmfPlayerLazy);
  }
  @Override
  public void injectMembers(NativeImaAdPlayerController object) {
    object.mImaAdGmfPlayerLazy = mImaAdGmfPlayerLazy.get();
  }
}
