/*
 * Contract for components that own a Dagger object graph and inject objects from it.
 */
package com.obbelio.android.common.di;

import dagger.ObjectGraph;

public interface Injector {

    ObjectGraph getObjectGraph();

    void inject(Object target);
}
