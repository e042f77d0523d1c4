package com.obbelio.androidapp.ui.player.controller;

import com.obbelio.androidapp.ui.common.controllers.comments.CommentsController;
import com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binding for members injection only. The class is abstract, so it has no provider key and cannot
 * be created by Dagger.
 */
public final class AbstractPlayerController$$InjectAdapter extends Binding<AbstractPlayerController> {
    private Binding<Lazy<CommentsController>> mCommentsControllerLazy;
    private Binding<Lazy<ReactionsController>> mReactionsControllerLazy;

    /**
     * Creates a new binding to {@code com.obbelio.androidapp.ui.player.controller.AbstractPlayerController}, along with bindings for its dependencies. To add additional
     * attributes to the binding (scope, qualifiers, etc.), subclass this and call corresponding {@code #set} methods from within a constructor.
     *
     * @noinspection UnusedDeclaration
     */
    public AbstractPlayerController$$InjectAdapter() {
        // Requires the Lazy fields to be reachable from this package, since injectMembers assigns
        // them directly.
        super(null, "members/com.obbelio.androidapp.ui.player.controller.AbstractPlayerController", 
                false, AbstractPlayerController.class);
    }

    /**
     * Links the bindings for this object's dependencies. This is called by Dagger, and should not be invoked directly by application code.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Bindings are looked up by their string key, which must match the field's type exactly.
        mCommentsControllerLazy = (Binding<Lazy<CommentsController>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.common.controllers.comments.CommentsController>", 
                AbstractPlayerController.class, 
                AbstractPlayerController$$InjectAdapter.class.getClassLoader());
        mReactionsControllerLazy = (Binding<Lazy<ReactionsController>>) linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.common.controllers.reactions.ReactionsController>", 
                AbstractPlayerController.class,
                AbstractPlayerController$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both Lazy bindings are listed as member dependencies so Dagger links them before
        // injection.
        injectMembersBindings.add(mCommentsControllerLazy);
        injectMembersBindings.add(mReactionsControllerLazy);
    }

    @Override
    public void injectMembers(AbstractPlayerController object) {
        // Assigns Lazy wrappers only. The controllers themselves are created on the first get().
        object.mCommentsControllerLazy = mCommentsControllerLazy.get();
        object.mReactionsControllerLazy = mReactionsControllerLazy.get();
    }
}
