/*
 * Builds in code a vertical form of labelled spinners and text fields for the debug overrides.
 * Each control starts from the value stored in Settings, or from the build's own Configuration
 * value when nothing is stored. Whatever the controls show is written back to Settings every time
 * the activity pauses, so leaving the screen saves it without any confirm step.
 */
package com.obbelio.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obbelio.android.Configuration;
import com.obbelio.android.Settings;

/**
 * Debug settings: the backend, the ads, the country and a resume time that override the build's
 * own. They are kept in Settings when the screen is left.
 */
public class DebugActivity extends AppCompatActivity {

    private Spinner serverSpinner;
    private Spinner adSpinner;
    private EditText countryText;
    private EditText resumeTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings settings = Settings.getInstance();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        // A null stored override means none was chosen, so the spinner preselects the build's
        // current backend instead. Saving on pause then stores that default as an explicit
        // override.
        serverSpinner = addSpinner(layout, "Server", Configuration.BackendConfig.values(),
                settings.getDebugServerConfig() != null ? settings.getDebugServerConfig() : Configuration.getBackendConfig());
        adSpinner = addSpinner(layout, "Ads", Configuration.DebugAd.values(),
                settings.getDebugAd() != null ? settings.getDebugAd() : Configuration.getDebugAd());

        countryText = addEditText(layout, "Country", settings.getDebugCountry(), InputType.TYPE_CLASS_TEXT);
        // A null resume time leaves the field empty rather than showing "null".
        Integer resumeTime = settings.getDebugResumeTime();
        resumeTimeText = addEditText(layout, "Resume time", resumeTime != null ? resumeTime.toString() : null, InputType.TYPE_CLASS_NUMBER);

        // The form is the whole content view; no XML layout is inflated.
        setContentView(layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Settings settings = Settings.getInstance();
        // The casts hold because each adapter is filled only from that enum's values().
        settings.setDebugServerConfig((Configuration.BackendConfig) serverSpinner.getSelectedItem());
        settings.setDebugAd((Configuration.DebugAd) adSpinner.getSelectedItem());
        // An emptied field is stored as an empty string, not null, unlike the resume time below.
        settings.setDebugCountry(countryText.getText().toString().trim());
        String resumeTime = resumeTimeText.getText().toString().trim();
        try {
            // A blank field clears the override by storing null. For example, "90" stores 90 and
            // "" stores null.
            settings.setDebugResumeTime(TextUtils.isEmpty(resumeTime) ? null : Integer.valueOf(resumeTime));
        } catch (NumberFormatException e) {
            // Not a valid int: keep the stored resume time.
        }
    }

    private <T> Spinner addSpinner(LinearLayout layout, String label, T[] values, T selected) {
        addLabel(layout, label);
        Spinner spinner = new Spinner(this);
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(this, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // getPosition finds the preselected value by equals in the values array.
        spinner.setSelection(adapter.getPosition(selected));
        layout.addView(spinner);
        return spinner;
    }

    private EditText addEditText(LinearLayout layout, String label, String value, int inputType) {
        addLabel(layout, label);
        EditText editText = new EditText(this);
        editText.setInputType(inputType);
        editText.setText(value);
        layout.addView(editText);
        return editText;
    }

    private void addLabel(LinearLayout layout, String label) {
        TextView textView = new TextView(this);
        textView.setText(label);
        layout.addView(textView);
    }
}
