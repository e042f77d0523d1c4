/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric, served by no registry here): a part that
 * Fabric.with starts.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected abstract void onStart(Context context);
}
