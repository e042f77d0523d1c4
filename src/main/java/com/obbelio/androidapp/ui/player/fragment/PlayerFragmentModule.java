/*
 * Declares the Dagger module for the player screen, holding the PlayerFragment it was created with
 * and handing that fragment, or its activity, to the controllers it builds. addsTo UiModule makes
 * this a module for a graph built on top of the UI graph, and complete = false lets parameters
 * such as the interactors, CastVideoManager, HistoryController and SharedPreferences come from
 * other modules. The fragment, VideoProvider, activity and ad tag parser are singletons per graph;
 * the ad, local and cast controllers are built new on each request. The unqualified
 * AdPlayerController wraps both the native and html controllers, and that wrapper is what the
 * local controller receives.
 */
package com.obbelio.androidapp.ui.player.fragment;

import android.app.Activity;
import android.content.SharedPreferences;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.android.data.interactors.GetSessionInteractor;
import com.obbelio.android.data.interactors.GetVideoInteractor;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.player.VideoProvider;
import com.obbelio.androidapp.ui.player.controller.cast.CastPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.LocalPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdPlayerControllerSwitchingFacade;
import com.obbelio.androidapp.ui.player.controller.local.ads.AdTagUrlParser;
import com.obbelio.androidapp.ui.player.controller.local.ads.HtmlImaAdPlayerController;
import com.obbelio.androidapp.ui.player.controller.local.ads.NativeImaAdPlayerController;
import com.obbelio.androidapp.ui.player.gmf.GmfModule;

import dagger.Module;
import dagger.Provides;

import java.util.Arrays;

import javax.inject.Named;
import javax.inject.Singleton;

@Module(
        addsTo = UiModule.class,
        complete = false,
        includes = GmfModule.class,
        injects = {
                NativeImaAdPlayerController.class,
                LocalPlayerController.class,
                CastPlayerController.class,
                PlayerFragment.class,
        }
)
public final class PlayerFragmentModule {

    // Set once by the constructor and read by several provider methods, so every controller built
    // here receives this same fragment.
    private PlayerFragment mPlayerFragment;

    // One module instance serves one fragment; the fragment passed here is the one every provider
    // method hands out.
    public PlayerFragmentModule(PlayerFragment aPlayerFragment) {
        mPlayerFragment = aPlayerFragment;
    }

    @Singleton
    @Provides
    public PlayerFragment providePlayerFragment() {
        return mPlayerFragment;
    }

    @Singleton
    @Provides
    public VideoProvider provideVideoProvider(final GetVideoInteractor aGetVideoInteractor,
                                              final GetSessionInteractor aGetSessionInteractor) {
        return new VideoProvider(aGetVideoInteractor, aGetSessionInteractor);
    }


    // The fragment must be attached when this is first requested, since Fragment.getActivity
    // returns null otherwise and the singleton keeps whatever the first call returned.
    @Named("BasePlayerActivity")
    @Singleton
    @Provides
    public Activity providePlayerActivity() {
        return mPlayerFragment.getActivity();
    }

    @Singleton
    @Provides
    public AdTagUrlParser provideImaAdTagUrlParser(@Named("BasePlayerActivity") final Activity aActivity,
                                                   final IDeviceInfo aDeviceInfo) {
        return new AdTagUrlParser(aDeviceInfo);
    }

    // Not scoped, so each request makes a new controller for the same fragment, sharing the
    // singleton parser with the html controller.
    @Provides
    @Named("native")
    public AdPlayerController provideNativeImaAdPlayerController(final AdTagUrlParser aImaAdTagUrlParser) {
        return new NativeImaAdPlayerController(mPlayerFragment, aImaAdTagUrlParser);
    }

    @Provides
    @Named("html")
    public AdPlayerController provideHtmlImaAdPlayerController(final AdTagUrlParser aImaAdTagUrlParser) {
        return new HtmlImaAdPlayerController(mPlayerFragment, aImaAdTagUrlParser);
    }

    // The list holds the native controller first and the html controller second, and Arrays.asList
    // makes it fixed-size.
    @Provides
    public AdPlayerController providerAdPlayerController(
            @Named("native") final AdPlayerController aNativeAdPlayerController,
            @Named("html") final AdPlayerController aHtmlAdPlayerController) {

        return new AdPlayerControllerSwitchingFacade(Arrays.asList(aNativeAdPlayerController, aHtmlAdPlayerController));
    }


    // Unscoped, so each injection site gets its own controller, while all of them share the
    // singleton VideoProvider.
    @Provides
    public LocalPlayerController provideLocalPlayerController(final VideoProvider aVideoProvider,
                                                              final CastVideoManager aCastManager,
                                                              final HistoryController aHistoryController,
                                                              final SharedPreferences aPreferences,
                                                              final AdPlayerController aAdPlayerController) {

        return new LocalPlayerController(mPlayerFragment, aVideoProvider, aCastManager, aHistoryController, aPreferences, aAdPlayerController);
    }


    @Provides
    public CastPlayerController provideCastPlayerController(final VideoProvider aVideoProvider,
                                                            final CastVideoManager aCastManager,
                                                            final HistoryController aHistoryController) {

        return new CastPlayerController(mPlayerFragment, aVideoProvider, aCastManager, aHistoryController);
    }
}
