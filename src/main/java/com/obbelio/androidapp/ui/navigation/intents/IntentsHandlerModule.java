/*
 * Dagger module that gives each request a new IntentsHandler.
 */
package com.obbelio.androidapp.ui.navigation.intents;

import dagger.Module;
import dagger.Provides;

@Module(
        library = true,
        complete = false
)
public class IntentsHandlerModule {

    @Provides
    IntentsHandler provideIntentsHandler() {
        return new IntentsHandler();
    }
}
