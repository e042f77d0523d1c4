/*
 * Declares one singleton PixelEngine provision whose Executor, named "tracking", must come from
 * another module, which is why complete is false.
 */
package com.obbelio.androidapp.tracking.engine.pixel;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

@Module(library = true, complete = false)
public class PixelModule {

    @Provides
    @Singleton
    PixelEngine providePixelEngine(@Named("tracking") Executor aExecutor) {
        return new PixelEngine(aExecutor);
    }
}
