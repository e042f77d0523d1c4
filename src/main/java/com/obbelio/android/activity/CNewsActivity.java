/*
 * Shows the celebrity news player, choosing the tablet or phone fragment and passing on the clip
 * id and the suppress-resume-dialogs flag from the launch intent.
 */
package com.obbelio.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obbelio.android.Device;
import com.obbelio.android.fragments.moviedetails.CelebrityNewsPlayerFragment;
import com.obbelio.android.fragments.moviedetails.CelebrityNewsPlayerFragmentTbl;
import com.obbelio.androidapp.R;

public class CNewsActivity extends BaseActivity {
    public static final String EXTRA_CLIP_ID = "CLIP_ID";
    public static final String EXTRA_SUPPRESS_RESUME_DIALOGS = "EXTRA_SUPPRESS_RESUME_DIALOGS";

    @Override
    protected void onStart() {
        super.onStart();
        // A fragment already in the frame, for instance after the activity stops and starts again,
        // is kept instead of being replaced.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            return;
        }
        Fragment newFragment;
        if (Device.isTablet()) {
             newFragment = new CelebrityNewsPlayerFragmentTbl();
}
        else {
             newFragment = new CelebrityNewsPlayerFragment();
        }
        Bundle arguments = new Bundle();
        // The argument key is the literal EXTRA_CLIP_ID, while the intent extra is read under the
        // constant's value CLIP_ID.
        arguments.putString("EXTRA_CLIP_ID", getIntent().getStringExtra(EXTRA_CLIP_ID));
        arguments.putBoolean(EXTRA_SUPPRESS_RESUME_DIALOGS, getIntent().getBooleanExtra(EXTRA_SUPPRESS_RESUME_DIALOGS,false));
        newFragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,newFragment).commit();
    }
}
