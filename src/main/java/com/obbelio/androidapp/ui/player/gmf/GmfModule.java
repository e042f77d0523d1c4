package com.obbelio.androidapp.ui.player.gmf;

import android.app.Activity;

import com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer;
import com.obbelio.androidapp.ui.player.gmf.ima.ImaAdGmfPlayer;
import com.obbelio.androidapp.ui.player.gmf.local.LocalGmfPlayer;

import dagger.Provides;

import javax.inject.Named;

/**
 * The GMF players the player controllers inject, and the proxy they build their LayerManager with.
 * The player activity comes from the module that includes this one.
 */
@dagger.Module(injects = {LocalGmfPlayer.class,
        CastGmfPlayer.class,
        ImaAdGmfPlayer.class},
        complete = false,
        library = true)
public final class GmfModule {

    @Provides
    public GmfLayerManagerProxy provideGmfLayerManagerProxy(@Named("BasePlayerActivity") Activity aActivity) {
        return new GmfLayerManagerProxy(aActivity);
    }
}
