/*
 * Static holder that lets one Tag Manager Container be stored and read from anywhere; it is null
 * until setContainer runs, and each later call replaces the stored value.
 */
package com.obbelio.android;

import com.google.android.gms.tagmanager.Container;

/**
 * Holds the single shared {@link com.google.android.gms.tagmanager.Container} instance.
 */
public class ContainerHolderSingleton {
    private static Container container;

    private ContainerHolderSingleton() {
    }

    public static Container getContainer() {
        return container;
    }

    public static void setContainer(Container c) {
        container = c;
    }
}
