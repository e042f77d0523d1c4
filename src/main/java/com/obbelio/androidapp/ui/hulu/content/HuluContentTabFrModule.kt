/*
 * Provides the tab's HuluContentTabFrViewModel, built from the BindingView given to the module's
 * constructor plus an interactor and preferences taken from the graph.
 */
package com.obbelio.androidapp.ui.hulu.content

import android.content.SharedPreferences
import com.obbelio.android.data.interactors.HuluSeriesPaginationInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.binding.BindingView
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * complete = false lets the interactor and the preferences come from the graph UiModule belongs to.
 */
@Module(addsTo = UiModule::class, injects = arrayOf(HuluContentTabFr::class), complete = false)
class HuluContentTabFrModule(val view: BindingView) {
    @Provides
    @Singleton
    fun provideViewModel(huluSeriesPaginationInteractor: HuluSeriesPaginationInteractor, preferences: SharedPreferences): HuluContentTabFrViewModel {
        return HuluContentTabFrViewModel(view, huluSeriesPaginationInteractor, preferences)
    }
}
