/*
 * Performs member injection for LocalPlayerController within a Dagger 1 object graph. attach asks
 * the linker for a lazy LocalGmfPlayer binding and for the members binding of
 * AbstractPlayerController, and getDependencies reports both as member-injection dependencies.
 * injectMembers fills the controller's own field and then hands the object to the superclass
 * binding, so inherited fields are injected too. attach has to run before injectMembers, because
 * both fields stay null until then.
 */
package com.obbelio.androidapp.ui.player.controller;

import com.obbelio.androidapp.ui.player.gmf.local.LocalGmfPlayer;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LocalPlayerController$$InjectAdapter extends Binding<LocalPlayerController> {
    private Binding<Lazy<LocalGmfPlayer>> mLocalGmfPlayerLazy;
    private Binding<AbstractPlayerController> supertypeBinding;

    public LocalPlayerController$$InjectAdapter() {
        // The key starts with members/ and the provide key is null, so this binding only injects
        // fields into an existing controller and never constructs one.
        super(null, "members/com.obbelio.androidapp.ui.player.controller.LocalPlayerController", false, LocalPlayerController.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(final Linker aLinker) {
        mLocalGmfPlayerLazy = (Binding<Lazy<LocalGmfPlayer>>) aLinker.requestBinding(
                "dagger.Lazy<com.obbelio.androidapp.ui.player.gmf.local.LocalGmfPlayer>", LocalPlayerController.class,
                getClass().getClassLoader());
        // Passing false for the injection requirement lets the superclass binding resolve even if
        // AbstractPlayerController declares no injected members of its own.
        supertypeBinding = (Binding<AbstractPlayerController>) aLinker.requestBinding(
                "members/com.obbelio.androidapp.ui.player.controller.AbstractPlayerController", LocalPlayerController.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally get dependencies and supertypes  at run time
     * according to their dependency graph.
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mLocalGmfPlayerLazy);
        injectMembersBindings.add(supertypeBinding);
    }

    /**
     * Inject the members.
     */
    @Override
    public void injectMembers(final LocalPlayerController object) {
        // The Lazy wrapper is stored rather than a player, so LocalGmfPlayer is built only when
        // createContentPlayer first calls get.
        object.mLocalGmfPlayerLazy = mLocalGmfPlayerLazy.get();
        supertypeBinding.injectMembers(object);
    }
}
