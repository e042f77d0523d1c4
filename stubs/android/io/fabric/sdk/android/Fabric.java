/*
 * Stand-in for io.fabric.sdk.android.Fabric (served by no registry here): starts each kit once.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class Fabric {

    private static Fabric singleton;
    private final Set<Class<?>> startedKits = new HashSet<Class<?>>();

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric();
        for (Kit kit : kits) {
            if (singleton.startedKits.add(kit.getClass())) kit.onStart(context.getApplicationContext());
        }
        return singleton;
    }
}
