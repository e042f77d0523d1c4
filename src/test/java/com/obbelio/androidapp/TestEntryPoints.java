package com.obbelio.androidapp;

import org.robolectric.RuntimeEnvironment;

/**
 * A module that lets the tests take the classes named in its adapter's INJECTS from the application's
 * graph, as the screens and controllers that inject them would.
 */
@dagger.Module(complete = false, library = true)
public final class TestEntryPoints {

    public static <T> T get(Class<T> aType) {
        ObbelioApplication app = (ObbelioApplication) RuntimeEnvironment.getApplication();
        return app.getObjectGraph().plus(new TestEntryPoints()).get(aType);
    }
}
