package com.obbelio.androidapp.ui.myvideos;

import com.obbelio.androidapp.ui.UiModule;

import dagger.Module;

/**
 * Dagger Module for the {@link MyVideosActivity} specific dependencies
 */
@Module(
        addsTo = UiModule.class,
        injects = MyVideosActivity.class,
        complete = false)
public class MyVideosActivityModule {
}
