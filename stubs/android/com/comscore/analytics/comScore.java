/*
 * Stand-in for com.comscore.analytics.comScore (the comScore analytics SDK, served by no registry
 * here). Its server is not rebuilt: the application context is kept.
 */
package com.comscore.analytics;

import android.content.Context;

public class comScore {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
