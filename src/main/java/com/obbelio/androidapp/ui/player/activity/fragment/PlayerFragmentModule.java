/*
 * Supplies the player screen's objects to a Dagger 1 graph that extends the UI graph: the
 * fragment, its host activity, an ad tag URL parser, three ad controllers combined into one, and
 * the local and cast playback controllers. Every controller it builds receives the PlayerFragment
 * stored at construction, so one module instance serves one fragment. Parameters it does not bind,
 * such as VideoProvider, Tracker or ViSdk, must come from the UI graph or GmfModule, which
 * complete = false allows.
 */
package com.obbelio.androidapp.ui.player.activity.fragment;

import ai.vi.mobileads.api.ViSdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.obbelio.android.common.utils.IDeviceInfo;
import com.obbelio.androidapp.ccast.manager.CastVideoManager;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.controllers.HistoryController;
import com.obbelio.androidapp.ui.player.controller.CastPlayerController;
import com.obbelio.androidapp.ui.player.controller.LocalPlayerController;
import com.obbelio.androidapp.ui.player.controller.VideoProvider;
import com.obbelio.androidapp.ui.player.controller.ad.AdPlayerController;
import com.obbelio.androidapp.ui.player.controller.ad.AdPlayersSwitchingFacade;
import com.obbelio.androidapp.ui.player.controller.ad.AdTagUrlParser;
import com.obbelio.androidapp.ui.player.controller.ad.ima.HtmlImaAdPlayerController;
import com.obbelio.androidapp.ui.player.controller.ad.ima.NativeImaAdPlayerController;
import com.obbelio.androidapp.ui.player.controller.ad.vi.ViAdPlayerController;
import com.obbelio.androidapp.ui.player.gmf.GmfModule;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * addsTo means this module is meant to extend a graph built with UiModule. injects lists the
 * classes whose members may be injected from it.
 */
@dagger.Module(addsTo = UiModule.class,
        includes = {GmfModule.class},
        injects = {NativeImaAdPlayerController.class,
                LocalPlayerController.class,
                CastPlayerController.class,
                PlayerFragment.class},
        complete = false)
public final class PlayerFragmentModule {

    // This field is set once in the constructor and read by every provider that builds a
    // controller.
    private PlayerFragment mPlayerFragment;

    public PlayerFragmentModule(PlayerFragment playerFragment) {
        mPlayerFragment = playerFragment;
    }

    @Provides
    @Singleton
    public PlayerFragment providePlayerFragment() {
        return mPlayerFragment;
    }

    @Provides
    @Named("BasePlayerActivity")
    @Singleton
    public Activity providePlayerActivity() {
        // The activity is read from the fragment at call time, and @Singleton keeps that first
        // result. This binding should therefore first be resolved only after the fragment is
        // attached, because an unattached fragment returns null from getActivity.
        return mPlayerFragment.getActivity();
    }

    @Provides
    @Singleton
    public AdTagUrlParser provideImaAdTagUrlParser(@Named("BasePlayerActivity") Activity activity, IDeviceInfo deviceInfo) {
        // @Singleton makes the native and html IMA controllers share this one parser.
        return new AdTagUrlParser(deviceInfo);
    }

    @Provides
    @Named("vi")
    public AdPlayerController provideViAdPlayerController(ViSdk viSdk, Tracker tracker) {
        // This method is unscoped, so each request builds a new controller bound to this module's
        // fragment.
        return new ViAdPlayerController(viSdk, mPlayerFragment, tracker);
    }

    @Provides
    @Named("native")
    public AdPlayerController provideNativeImaAdPlayerController(AdTagUrlParser imaAdTagUrlParser) {
        return new NativeImaAdPlayerController(mPlayerFragment, imaAdTagUrlParser);
    }

    @Provides
    @Named("html")
    public AdPlayerController provideHtmlImaAdPlayerController(AdTagUrlParser imaAdTagUrlParser) {
        return new HtmlImaAdPlayerController(mPlayerFragment, imaAdTagUrlParser);
    }

    @Provides
    public AdPlayerController providerAdPlayerController(
            @Named("vi") AdPlayerController viAdPlayerController,
            @Named("native") AdPlayerController nativeAdPlayerController,
            @Named("html") AdPlayerController htmlAdPlayerController,
            Tracker tracker
    ) {
        // The array passes vi, native and html to the facade in that order.
        return new AdPlayersSwitchingFacade(new AdPlayerController[]{
                viAdPlayerController,
                nativeAdPlayerController,
                htmlAdPlayerController
        });
    }

    @Provides
    public LocalPlayerController provideLocalPlayerController(VideoProvider videoProvider,
                                                              CastVideoManager castManager,
                                                              HistoryController historyController,
                                                              SharedPreferences preferences,
                                                              AdPlayerController adPlayerController) {
        // adPlayerController arrives under the unqualified key, which is the facade built by
        // providerAdPlayerController.
        return new LocalPlayerController(mPlayerFragment, videoProvider, castManager, historyController, preferences, adPlayerController);
    }

    @Provides
    public CastPlayerController provideCastPlayerController(VideoProvider videoProvider,
                                                            CastVideoManager castManager,
                                                            HistoryController historyController,
                                                            SharedPreferences preferences) {
        // This is built from the same inputs as the local controller, except that it takes no ad
        // controller.
        return new CastPlayerController(mPlayerFragment, videoProvider, castManager, historyController, preferences);
    }

}
