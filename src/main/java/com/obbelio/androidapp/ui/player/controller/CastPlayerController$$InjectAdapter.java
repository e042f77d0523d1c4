/*
 * Dagger members-injection binding for CastPlayerController. attach asks the linker for a lazy
 * CastGmfPlayer binding and for the AbstractPlayerController members binding. getDependencies
 * reports both as member-injection dependencies. injectMembers sets the lazy field and then lets
 * the supertype binding inject inherited members.
 */
package com.obbelio.androidapp.ui.player.controller;

import com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code members/com.obbelio.androidapp.ui.player.controller.CastPlayerController}.
 */
public final class CastPlayerController$$InjectAdapter extends Binding<CastPlayerController> {
  private Binding<Lazy<CastGmfPlayer>> mCastGmfPlayerLazy;
  private Binding<AbstractPlayerController> supertype;

  public CastPlayerController$$InjectAdapter() {
    // The provide key is null, so this binding only injects members into an existing instance and
    // never constructs one; the false flag means it is not singleton-scoped.
    super(null, "members/com.obbelio.androidapp.ui.player.controller.CastPlayerController", false, CastPlayerController.class);
  }

  @Override
  public void attach(Linker linker) {
    mCastGmfPlayerLazy = (Binding<Lazy<CastGmfPlayer>>)linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer>", CastPlayerController.class, getClass().getClassLoader());
    supertype = (Binding<AbstractPlayerController>)linker.requestBinding("members/com.obbelio.androidapp.ui.player.controller.AbstractPlayerController", CastPlayerController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCastGmfPlayerLazy);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CastPlayerController object) {
    // Only the Lazy wrapper is injected here; the player itself is created when
    // CastPlayerController.init calls get().
    object.mCastGmfPlayerLazy = mCastGmfPlayerLazy.get();
    supertype.injectMembers(object);
  }
}
