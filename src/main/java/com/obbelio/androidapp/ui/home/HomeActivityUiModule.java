package com.obbelio.androidapp.ui.home;

import com.obbelio.androidapp.ui.UiModule;

import dagger.Module;

/**
 * Dagger Module for the {@link HomeActivity} specific dependencies
 */
@Module(
        addsTo = UiModule.class,
        injects = HomeActivity.class,
        complete = false)
public class HomeActivityUiModule {
}
