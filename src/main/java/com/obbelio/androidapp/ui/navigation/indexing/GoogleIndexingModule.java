/*
 * Dagger module supplying one app-wide GoogleIndexingClient built from the graph's Context and
 * CastVideoManager.
 */
package com.obbelio.androidapp.ui.navigation.indexing;

import android.content.Context;

import com.obbelio.androidapp.ccast.manager.CastVideoManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = false, library = true)
public class GoogleIndexingModule {
    @Provides
    @Singleton
    public GoogleIndexingClient provideIndexingClient(final Context aContext, final CastVideoManager aCastVideoManager) {
        return new GoogleIndexingClient(aContext, aCastVideoManager);
    }
}
