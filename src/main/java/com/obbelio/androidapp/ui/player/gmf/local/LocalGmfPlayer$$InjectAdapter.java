/*
 * Creates LocalGmfPlayer instances for the object graph and fills in their injected fields. attach
 * must run before get or injectMembers, because it resolves the bindings for the lazy
 * layer-manager proxy, the shared preferences and GmfPlayer's own members. get builds a player and
 * injects it. injectMembers sets this class's two fields and then passes the object to the
 * supertype binding for the superclass's fields.
 */
package com.obbelio.androidapp.ui.player.gmf.local;

import android.content.SharedPreferences;

import com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy;
import com.obbelio.androidapp.ui.player.gmf.GmfPlayer;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Builds LocalGmfPlayer through its no-arg constructor and fills its injected fields plus
 * GmfPlayer's members.
 */
public final class LocalGmfPlayer$$InjectAdapter extends Binding<LocalGmfPlayer> {
    private Binding<Lazy<GmfLayerManagerProxy>> mLayerMgrProxy;
    private Binding<SharedPreferences> mPreferences;
    private Binding<GmfPlayer> supertype;

    public LocalGmfPlayer$$InjectAdapter() {
        super("com.obbelio.androidapp.ui.player.gmf.local.LocalGmfPlayer", "members/com.obbelio.androidapp.ui.player.gmf.local.LocalGmfPlayer", false, LocalGmfPlayer.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mLayerMgrProxy = (Binding<Lazy<GmfLayerManagerProxy>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.gmf.GmfLayerManagerProxy>", LocalGmfPlayer.class, getClass().getClassLoader());
        mPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", LocalGmfPlayer.class, getClass().getClassLoader());
        // The trailing flags request the superclass's members binding with mustHaveInjections
        // false and library true, so GmfPlayer may declare no injected fields of its own.
        supertype = (Binding<GmfPlayer>) linker.requestBinding("members/com.obbelio.androidapp.ui.player.gmf.GmfPlayer", LocalGmfPlayer.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are field dependencies, so they go into the members set and the constructor
        // needs none.
        injectMembersBindings.add(mLayerMgrProxy);
        injectMembersBindings.add(mPreferences);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LocalGmfPlayer get() {
        LocalGmfPlayer result = new LocalGmfPlayer();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LocalGmfPlayer object) {
        // This stores the Lazy wrapper, not the proxy; the proxy is created only when init calls
        // get on it.
        object.mLayerMgrProxy = mLayerMgrProxy.get();
        object.mPreferences = mPreferences.get();
        supertype.injectMembers(object);
    }

}
