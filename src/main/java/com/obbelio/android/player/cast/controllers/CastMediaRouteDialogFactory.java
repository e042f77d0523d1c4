package com.obbelio.android.player.cast.controllers;

import android.support.v7.app.MediaRouteDialogFactory;

/**
 * Makes the media route framework create CastMediaRouteControllerFragment as its controller
 * dialog.
 */
public class CastMediaRouteDialogFactory extends MediaRouteDialogFactory {

    @Override
    public CastMediaRouteControllerFragment onCreateControllerDialogFragment() {
        return new CastMediaRouteControllerFragment();
    }

}
