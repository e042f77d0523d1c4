/*
 * Lets a Dagger 1 object graph create and member-inject `CastGmfPlayer` instances. `attach` must
 * run first to resolve two bindings: the lazy layer-manager proxy for the field, and the members
 * binding of `GmfPlayer` for the superclass. `get` builds the player with its no-arg constructor
 * and then calls `injectMembers`, which fills the field and hands the same object to the
 * superclass binding.
 */
package com.obbelio.androidapp.ui.player.gmf.cast;

import com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayer;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CastGmfPlayer$$InjectAdapter extends Binding<CastGmfPlayer> {
    private Binding<Lazy<GmfLayerManagerProxy>> mLayerMgrProxy;
    private Binding<GmfPlayer> supertype;

    public CastGmfPlayer$$InjectAdapter() {
        // The provide key and the members key name the same class, the `false` argument marks the
        // binding as not a singleton, and `CastGmfPlayer.class` is recorded as the requiring type.
        super("com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer", "members/com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer", false, CastGmfPlayer.class);
    }

    @Override
    public void attach(Linker linker) {
        mLayerMgrProxy = (Binding<Lazy<GmfLayerManagerProxy>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy>", CastGmfPlayer.class, getClass().getClassLoader());
        // The two trailing flags ask the linker for the superclass members binding without
        // requiring it to have injections of its own.
        supertype = (Binding<GmfPlayer>) linker.requestBinding("members/com.obbelio.androidapp.ui.player.gmf.GmfPlayer", CastGmfPlayer.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go into the members-injection set because they are used only by
        // `injectMembers`, not as constructor arguments.
        injectMembersBindings.add(mLayerMgrProxy);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CastGmfPlayer get() {
        CastGmfPlayer result = new CastGmfPlayer();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CastGmfPlayer object) {
        object.mLayerMgrProxy = mLayerMgrProxy.get();
        // The subclass field is assigned before the superclass members are injected.
        supertype.injectMembers(object);
    }

}
