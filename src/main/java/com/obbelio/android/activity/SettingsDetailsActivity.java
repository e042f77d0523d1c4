/*
 * Shows one settings details fragment full screen, for phones, using the index passed in the
 * CURRENT_INDEX_ID extra. The action bar shows the fragment's title. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, resets that title when
 * "TranslationsChanged" arrives. The home button closes the screen.
 */
package com.obbelio.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.obbelio.android.MyApplication;
import com.obbelio.android.fragments.settings.SettingsDetailsFragment;
import com.obbelio.android.fragments.settings.SettingsFragment;
import com.obbelio.androidapp.R;

public class SettingsDetailsActivity extends AppCompatActivity {

    /**
     * Intent extra key for the settings index. SettingsActivity sets it when starting this screen.
     */
    public static final String CURRENT_INDEX_ID = "curInID";
    private SettingsDetailsFragment fragment;
    private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The title is read from the fragment again, so it picks up the new translation.
            getSupportActionBar().setTitle(fragment.getTitle());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ActivityUtils.getActivityTheme());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings_details);

        Intent currentIntent = getIntent();
        // With no extra present, index 0 is used.
        int id = currentIntent.getIntExtra(CURRENT_INDEX_ID, 0);

        fragment = SettingsFragment.getDetailsFragment(id, this);

        ActionBar actionBarr = getSupportActionBar();
        actionBarr.setDisplayHomeAsUpEnabled(true);
        actionBarr.setTitle(fragment.getTitle());

        ActivityUtils.lockOrientationIfNeeded(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ftPlayback = fm.beginTransaction();
        // replace, unlike add, leaves only this fragment in contentFrame.
        ftPlayback.replace(R.id.contentFrame, fragment);
        ftPlayback.commit();

        LocalBroadcastManager.getInstance(this).registerReceiver(trasnlationsChangedReceiver,
                new IntentFilter("TranslationsChanged"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication.getInstance().getAnalytics().activateApp();
    }



    @Override
    public void onDestroy() {
        // Must match the registration in onCreate. Without it the receiver would hold this
        // activity after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(trasnlationsChangedReceiver);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
