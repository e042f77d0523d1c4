package com.obbelio.androidapp.ui.player.controller.ad.vi;

import ai.vi.mobileads.api.ViOptions;
import ai.vi.mobileads.api.ViSdk;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the vi ad SDK that ViAdPlayerController plays its ads with. The SDK is initialised with
 * the application on first request, without location tracking or user info. complete = false
 * lets Application come from another module, and library = true lets the graph tolerate this
 * binding going unused.
 */
@Module(complete = false, library = true)
public class ViSdkModule {

    @Provides
    @Singleton
    public ViSdk provideViSdk(Application aApplication) {
        return ViSdk.init(aApplication, new ViOptions(false, null));
    }
}
