/*
 * Builds the backend and tracking configurations from the app's default SharedPreferences, once
 * per module instance. Each provider method creates its value on the first call and returns the
 * cached field after that. The backend choice defaults to LIVE and reads the target-backend and
 * CMS preferences only when the custom-configuration flag is set. The tracking configuration
 * always reads its three preferences.
 */
package com.obbelio.androidapp.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obbelio.android.data.BackendConfiguration;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.engine.LocalyticsConfiguration;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
        complete = false,
        library = true
)
public class ConfigurationModule {

    /**
     * Boolean preference key checked by createBackendConfiguration. When it is absent it reads as
     * false, which selects the LIVE configuration.
     */
    public static final String USE_CUSTOM_CONFIGURATION_KEY = "USE_CUSTOM_CONFIGURATION_KEY"; //$NON-NLS-1$
    BackendConfiguration mBackendConfiguration;
    LocalyticsConfiguration mLocalyticsConfiguration;

    @Provides
    @Singleton
    BackendConfiguration provideBackendConfiguration(Context aContext) {

        // Because creation is lazy, preference changes made after the first call are not seen by
        // this module instance.
        if (mBackendConfiguration == null) {
            createBackendConfiguration(aContext);
        }

        return mBackendConfiguration;
    }

    @Provides
    @Singleton
    LocalyticsConfiguration provideLocalyticsConfiguration(Context aContext) {

        if (mLocalyticsConfiguration == null) {
            createLocalyticsConfiguration(aContext);
        }

        return mLocalyticsConfiguration;
    }

    /**
     * LIVE unless the debug settings applied a custom configuration.
     */
    private void createBackendConfiguration(Context aContext) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
        if (sharedPreferences.getBoolean(USE_CUSTOM_CONFIGURATION_KEY, false)) {
            createCustomBackendConfiguration(aContext, sharedPreferences);
        } else {
            mBackendConfiguration = BackendApiConfig.LIVE;
        }
    }

    private void createCustomBackendConfiguration(Context aContext, SharedPreferences aSharedPreferences) {

        String targetBackendPrefs = aSharedPreferences.getString(aContext.getString(R.string.prefs_target_backend_api), "0"); //$NON-NLS-1$
        BackendApiConfig apiConfig;
        // Preference values are strings. "0" and any unknown value select LIVE, while "1" and "2"
        // both select TEST.
        switch (targetBackendPrefs) {
            case "0":
                apiConfig = BackendApiConfig.LIVE;
                break;
            case "1":
                apiConfig = BackendApiConfig.TEST;
                break;
            case "2":
                apiConfig = BackendApiConfig.TEST;
                break;
            default:
                apiConfig = BackendApiConfig.LIVE;
        }

        String targetCmsdPrefs = aSharedPreferences.getString(aContext.getString(R.string.prefs_target_cms_api), "0"); //$NON-NLS-1$

        // Values other than "0" or "1" leave the CMS type as the selected config already holds it.
        // The setter acts on the selected BackendApiConfig object itself, not on a copy.
        if (targetCmsdPrefs.equals("0")) {
            apiConfig.setCmsType(BackendApiConfig.CmsType.LIVE);
        } else if (targetCmsdPrefs.equals("1")) {
            apiConfig.setCmsType(BackendApiConfig.CmsType.TEST);
        }

        mBackendConfiguration = apiConfig;
    }

    private void createLocalyticsConfiguration(Context aContext) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);

        // Both test-mode flags default to false, and the custom email defaults to an empty string,
        // when the preferences were never written.
        final boolean testModePrefs =
                sharedPreferences.getBoolean(aContext.getString(R.string.pref_key_localytics_enable_test_mode), false);

        final boolean overrideTestModePrefs =
                sharedPreferences.getBoolean(aContext.getString(R.string.pref_key_localytics_force_test_mode), false);

        final String customEmailPrefs =
                sharedPreferences.getString(aContext.getString(R.string.pref_key_localytics_custom_email), "");

        mLocalyticsConfiguration = new DefaultLocalyticsConfiguration(testModePrefs, overrideTestModePrefs, customEmailPrefs);
    }
}
