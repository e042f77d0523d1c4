/*
 * Shows the downloads grid by placing a DownloadsFragment in the content_frame container.
 */
package com.obbelio.android.activity;

import android.os.Bundle;

import com.obbelio.android.fragments.DownloadsFragment;
import com.obbelio.androidapp.R;

/**
 * Hosts the downloads grid.
 */
public class DownloadsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment, so a second replace
        // would only discard it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new DownloadsFragment()).commit();
        }
    }
}
