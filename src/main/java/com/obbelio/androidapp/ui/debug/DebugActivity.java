/*
 * Shows a header-based screen of debug preferences under a toolbar, and lets the user turn a
 * custom configuration flag on or off and then end the app's process. onCreate first moves the
 * default content view into an inflated toolbar layout. Only when headers are present does it add
 * Apply and Restore buttons as a list footer. Headers come from an XML resource, and the nested
 * fragment is the only class they may open. That fragment picks a preference XML from its
 * "settings" argument and sets the shared toolbar's title from its "title" argument each time it
 * resumes.
 */
package com.obbelio.androidapp.ui.debug;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obbelio.androidapp.R;

import java.util.List;

public class DebugActivity extends PreferenceActivity{

    /**
     * Values matched against the fragment's "settings" argument; each one selects a single
     * preference XML.
     */
    private final static String SETTINGS_BACKEND = "prefs_backend";
    private final static String SETTINGS_PLAYER = "prefs_player";
    private final static String SETTINGS_LOCALYTICS = "prefs_localytics";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so the preference list already sits as the first child of the
        // content root.
        prepareLayout();

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // When a fragment is shown directly without headers, no footer buttons are added.
        if(hasHeaders()){
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            // One params object shared by both buttons, so each sizes itself to its own text.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            Button applyButton = new Button(this);
            applyButton.setLayoutParams(lparams);
            applyButton.setText("Apply");


            applyButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("CommitPrefEdits")
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the flag is stored before the process is
                    // killed on the next line; an asynchronous write could be lost.
                    sharedPreferences.edit().putBoolean("USE_CUSTOM_CONFIGURATION_KEY", true).commit();
                    // Ending the process means no in-memory state carries over into the next start
                    // of the app.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });

            layout.addView(applyButton);

            Button restoreButton = new Button(this);
            restoreButton.setLayoutParams(lparams);
            restoreButton.setText("Restore");
            restoreButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("CommitPrefEdits")
                @Override
                public void onClick(View v) {
                    // Same sequence as Apply, but stores false for the flag.
                    sharedPreferences.edit().putBoolean("USE_CUSTOM_CONFIGURATION_KEY", false).commit();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });

            layout.addView(restoreButton);

            setListFooter(layout);

        }
    }

    private void prepareLayout() {
        // The existing content child must be taken before removeAllViews; after that call
        // getChildAt(0) would no longer return it.
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        View content = root.getChildAt(0);

        // The inflated layout is cast to LinearLayout and must contain the debug toolbar id looked
        // up below.
        LinearLayout toolbarContainer = (LinearLayout) View.inflate(this, R.layout.act_debug_settings, null);
        root.removeAllViews();

        toolbarContainer.addView(content);
        root.addView(toolbarContainer);

        Toolbar toolBar = (Toolbar) toolbarContainer.findViewById(R.id.debug_settings_toolbar);
        toolBar.setTitle("Debug settings");
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes this activity.
                finish();
            }
        });
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Any fragment name other than the nested class is rejected when a header tries to open
        // it.
        return fragmentName.equals(GenericPreferenceFragment.class.getName());
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.configuration_preferences, target);
    }

    public static class GenericPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Stays -1 when "settings" matches none of the three keys.
            int preferenceFileToLoad = -1;

            String settings = getArguments().getString("settings");

            // With no "settings" argument nothing is loaded and the fragment shows an empty list.
            if (settings != null) {
                switch (settings) {
                    case SETTINGS_BACKEND:
                        preferenceFileToLoad = R.xml.backend_preferences;
                        break;
                    case SETTINGS_PLAYER:
                        preferenceFileToLoad = R.xml.player_preferences;
                        break;
                    case SETTINGS_LOCALYTICS:
                        preferenceFileToLoad = R.xml.localytics_preferences;
                        break;
                }

                addPreferencesFromResource(preferenceFileToLoad);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Resetting the title on each resume makes the activity's single toolbar show this
            // fragment's title again after returning to it.
            initToolbar();

        }

        private void initToolbar() {

            // Finds the toolbar in the activity's layout built by prepareLayout; the null check
            // skips the title when that toolbar is not present.
            Toolbar toolbar = (Toolbar) ButterKnife.findById(getActivity(), R.id.debug_settings_toolbar);
            if (toolbar != null) {
                String title = getArguments().getString("title");
                toolbar.setTitle(title);

            }
        }
    }
}
