/*
 * Provides a singleton DataLayer taken from the TagManager instance for a Context, and a singleton
 * GtmEngine that pushes to it using the @Named("tracking") Executor. Context and that Executor
 * must be bound by other modules.
 */
package com.obbelio.androidapp.tracking.engine.gtm;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

@Module (complete = false, library = true)
public class GtmModule {

    @Provides
    @Singleton
    DataLayer provideDataLayer(Context aContext)
    {
        return TagManager.getInstance(aContext).getDataLayer();
    }

    @Provides
    @Singleton
    GtmEngine provideGtmEngine(@Named("tracking") Executor aExecutor,
                               DataLayer aDataLayer)
    {
        return new GtmEngine(aExecutor, aDataLayer);
    }

}
