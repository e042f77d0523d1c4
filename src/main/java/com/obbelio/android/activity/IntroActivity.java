/*
 * Declares an activity that only runs the base FragmentActivity setup when created.
 */
package com.obbelio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class IntroActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void startHomeActivity() {

    }
}
