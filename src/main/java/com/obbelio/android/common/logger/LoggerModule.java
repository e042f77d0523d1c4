/*
 * Supplies one shared ExternalLoggersTree, already wired to Crashlytics through FabricLogger,
 * under both its own type and Timber.Tree. Code that plants the Tree and code that registers more
 * loggers therefore work on the same object.
 */
package com.obbelio.android.common.logger;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import timber.log.Timber;

@Module(
        complete = false,
        library = true
)
public class LoggerModule {

    private final ExternalLoggersTree mLoggersTree;

    public LoggerModule() {
        mLoggersTree = new ExternalLoggersTree();
        mLoggersTree.registerLogger(new FabricLogger());
    }

    @Provides
    @Singleton
    public ExternalLoggersTree provideLoggersTree() {
        return mLoggersTree;
    }

    @Provides
    @Singleton
    public Timber.Tree provideLogTree() {
        return mLoggersTree;
    }
}
