/*
 * Dagger module that exposes one already-created CastPersistentControlFragment to the graph, so
 * the four listed fragment types can have it injected. It is added to the UiModule graph and is
 * not complete, so it relies on that parent for any other bindings.
 */
package com.obbelio.androidapp.ccast.widgets;

import com.obbelio.androidapp.ui.UiModule;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(addsTo = UiModule.class, complete = false, injects = {
        CastPersistentControlFragment.class,
        SeriesPageCastPersistentControlFragment.class,
        ChannelPageCastPersistentControlFragment.class,
        PlayerPageCastPersistentControlFragment.class,
})
public final class CastPersistentControlModule {

    // Fragment for injection
    private final CastPersistentControlFragment mFragment;

    public CastPersistentControlModule(final CastPersistentControlFragment aFragment) {
        mFragment = aFragment;
    }

    @Provides
    @Singleton
    public CastPersistentControlFragment providePersistentControlFragment() {
        return mFragment;
    }
}
