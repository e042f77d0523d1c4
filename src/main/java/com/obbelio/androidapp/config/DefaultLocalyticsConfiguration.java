/*
 * Holds three debug settings as immutable values given once to the constructor: test mode, forced
 * test mode and a custom email.
 */
package com.obbelio.androidapp.config;

import com.obbelio.androidapp.tracking.engine.LocalyticsConfiguration;

/**
 * The Localytics configuration as the debug settings store it.
 */
public class DefaultLocalyticsConfiguration implements LocalyticsConfiguration {

    private final boolean mTestMode;
    private final boolean mForceTestMode;
    private final String  mCustomEmail;

    public DefaultLocalyticsConfiguration(boolean aTestMode, boolean aForceTestMode, String aCustomEmail) {
        mTestMode = aTestMode;
        mForceTestMode = aForceTestMode;
        mCustomEmail = aCustomEmail;
    }
}
