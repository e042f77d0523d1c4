package com.obbelio.android.player.cast.controllers;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialogFragment;

/**
 * Creates the custom controller dialog with volume control turned off and keeps a reference to it.
 */
class CastMediaRouteControllerFragment extends MediaRouteControllerDialogFragment {
    CastMediaRouteControllerDialog mCastMediaRouteControllerDialog;

    @Override
    public CastMediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
        mCastMediaRouteControllerDialog = new CastMediaRouteControllerDialog(context);
        mCastMediaRouteControllerDialog.setVolumeControlEnabled(false);
        return mCastMediaRouteControllerDialog;
    }
}
