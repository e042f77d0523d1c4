/*
 * Drives the debug settings end to end under Robolectric, against a backend that Host starts
 * before each test and stops after it. The test opens the debug screen through the drawer's Debug
 * item. It reuses the intent that item started to open the backend preference fragment on its own,
 * changes the target preference, presses Apply on a new debug screen, and then asks a
 * ConfigurationModule which backend configuration it builds. The click helper finds a button by
 * its label anywhere in a view tree.
 */
package com.obbelio.androidapp.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.obbelio.android.data.BackendConfiguration;
import com.obbelio.androidapp.Host;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.debug.DebugActivity;
import com.obbelio.androidapp.ui.home.HomeActivity;
import com.obbelio.androidapp.ui.navigation.NavigationDrawerMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The debug settings, opened from the drawer: the backend target chosen there and applied is the
 * one the configuration module reads when the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test; tearDown stops it, and JUnit runs tearDown even when the
        // test fails.
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void appliedBackendTargetIsWhatTheConfigurationReads() {
        FragmentActivity home = (FragmentActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        NavigationDrawerMenuItem.Debug.performAction(home);
        List<Intent> started = Host.started(home);
        // The last started intent is taken to be the one the Debug item launched. It is copied
        // below, so the original still opens the plain debug screen later.
        Intent debugIntent = started.get(started.size() - 1);

        // The backend header opens its fragment as PreferenceActivity opens a header.
        Bundle arguments = new Bundle();
        arguments.putString("settings", "prefs_backend");
        // EXTRA_NO_HEADERS makes the PreferenceActivity show only the named fragment with these
        // arguments, not its header list.
        Activity backendSettings = Host.start(new Intent(debugIntent)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, DebugActivity.GenericPreferenceFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, arguments)
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true));
        // The framework fragment manager is used, not the support one, because PreferenceFragment
        // is a framework fragment.
        PreferenceFragment fragment = (PreferenceFragment) backendSettings.getFragmentManager().getFragments().get(0);
        ListPreference target = (ListPreference) fragment.findPreference(backendSettings.getString(R.string.prefs_target_backend_api));
        // ListPreference persists the value it is given. The assertion below expects the stored
        // value "1" to come back as BackendApiConfig.TEST.
        target.setValue("1");

        // A second debug screen from the original intent hosts the Apply button. click returns
        // false when no button has that label, which fails the assertion.
        Activity debug = Host.start(debugIntent);
        assertTrue(click(debug.getWindow().getDecorView(), "Apply"));

        // A new module reads the stored choice, as the app does when it starts again.
        BackendConfiguration configuration = new ConfigurationModule().provideBackendConfiguration(RuntimeEnvironment.getApplication());
        assertEquals(BackendApiConfig.TEST, configuration);
    }

    /**
     * Searches depth first and stops at the first Button whose text equals aText, returning what
     * performClick returned. A view of any other type, or a group with no match below it, gives
     * false. contentEquals compares the CharSequence text as it is.
     */
    private static boolean click(View aView, String aText) {
        if (aView instanceof Button && aText.contentEquals(((Button) aView).getText())) {
            return aView.performClick();
        }
        if (aView instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) aView;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), aText)) {
                    return true;
                }
            }
        }
        return false;
    }
}
