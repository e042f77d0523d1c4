/*
 * Supplies Dagger with a binding that builds an ImaAdGmfPlayer and fills its injected field. The
 * linker calls attach first, which resolves the lazy layer-manager proxy and the GmfPlayer members
 * binding. Until attach runs, both fields are null, so get and injectMembers must come after it.
 * getDependencies reports both bindings as member-injection needs. get uses the no-argument
 * constructor and then injectMembers, which sets this class's field and then hands the object to
 * the superclass binding.
 */
package com.obbelio.androidapp.ui.player.gmf.ima;

import com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayer;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<ImaAdGmfPlayer>} implementation which satisfies Dagger's
 * requirements for object allocation and member injection.
 */
public final class ImaAdGmfPlayer$$InjectAdapter extends Binding<ImaAdGmfPlayer> {
  private Binding<Lazy<GmfLayerManagerProxy>> mLayerMgrProxy;
  private Binding<GmfPlayer> supertype;

  public ImaAdGmfPlayer$$InjectAdapter() {
    // Registers the class under its provide key and its members key, and passes false so that each
    // get call builds a new player instead of reusing one.
    super("com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer", "members/com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer", false, ImaAdGmfPlayer.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mLayerMgrProxy = (Binding<Lazy<GmfLayerManagerProxy>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy>", ImaAdGmfPlayer.class, getClass().getClassLoader());
    // The false/true flags let GmfPlayer lack injectable members and mark this request as a
    // library binding.
    supertype = (Binding<GmfPlayer>) linker.requestBinding("members/com.obbelio.androidapp.ui.player.gmf.GmfPlayer", ImaAdGmfPlayer.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mLayerMgrProxy);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ImaAdGmfPlayer get() {
    ImaAdGmfPlayer result = new ImaAdGmfPlayer();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ImaAdGmfPlayer object) {
    object.mLayerMgrProxy = mLayerMgrProxy.get();
    // Superclass members are injected after this class's own field, on the same object.
    supertype.injectMembers(object);
  }

}
