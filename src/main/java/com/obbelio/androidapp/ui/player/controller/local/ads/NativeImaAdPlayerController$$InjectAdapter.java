/*
 * Supplies Dagger's members injection for NativeImaAdPlayerController. attach resolves the Lazy
 * ImaAdGmfPlayer binding through the linker, getDependencies reports it as a members dependency,
 * and injectMembers copies it into the controller's field, so attach must run before
 * injectMembers.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads;

import com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} implementation which injects the
 * members of application types.
 */
public final class NativeImaAdPlayerController$$InjectAdapter extends Binding<NativeImaAdPlayerController>
    implements MembersInjector<com.obbelio.androidapp.ui.player.controller.local.ads.NativeImaAdPlayerController> {

    private Binding<Lazy<ImaAdGmfPlayer>> mImaAdGmfPlayerLazy;

    /**
     * Constructs a new {@code InjectAdapter}.
     */
    public NativeImaAdPlayerController$$InjectAdapter() {
        // A null provide key together with this members key means the binding only fills fields
        // and never constructs the controller; false marks it non-singleton.
        super(null, "members/com.obbelio.androidapp.ui.player.controller.local.ads.NativeImaAdPlayerController", false, com.obbelio.androidapp.ui.player.controller.local.ads.NativeImaAdPlayerController.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {

        // The key string must name the Lazy wrapper type exactly, since that is what the
        // controller field holds.
        mImaAdGmfPlayerLazy = (Binding<Lazy<ImaAdGmfPlayer>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer>", com.obbelio.androidapp.ui.player.controller.local.ads.NativeImaAdPlayerController.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {

        injectMembersBindings.add(mImaAdGmfPlayerLazy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(com.obbelio.androidapp.ui.player.controller.local.ads.NativeImaAdPlayerController object) {

        // get() here yields the Lazy wrapper, not the player; no ImaAdGmfPlayer is created until
        // the controller calls get() on it.
        object.mImaAdGmfPlayerLazy = mImaAdGmfPlayerLazy.get();
    }
}
