/*
 * Static wrapper around one process-wide Otto bus, so every caller registers, unregisters and
 * posts on the same instance.
 */
package com.obbelio.android.common.utils;

import com.squareup.otto.Bus;

public final class EventBus {
    private static final Bus EVENT_BUS = new Bus();

    public static void register(Object aObject) {
        EVENT_BUS.register(aObject);
    }

    public static void unregister(Object aObject) {
        EVENT_BUS.unregister(aObject);
    }

    public static void post(Object aEvent) {
        EVENT_BUS.post(aEvent);
    }
}
