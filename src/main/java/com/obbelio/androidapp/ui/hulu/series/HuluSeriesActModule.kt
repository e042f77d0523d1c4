/*
 * Supplies HuluSeriesActViewModel to HuluSeriesAct's graph, built around the BindingView passed to
 * the constructor.
 */
package com.obbelio.androidapp.ui.hulu.series

import com.obbelio.android.data.interactors.HuluEpisodesPaginationInteractor
import com.obbelio.android.data.interactors.HuluSeriesByIdInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.binding.BindingView

import dagger.Provides

import javax.inject.Singleton

/**
 * complete = false because both interactors are bound in the graph of UiModule this module is
 * added to.
 */
@dagger.Module(addsTo = UiModule::class,
        injects = arrayOf(HuluSeriesAct::class),
        complete = false)
class HuluSeriesActModule(val view: BindingView) {
    @Provides @Singleton
    fun provideViewModel(huluSeriesByIdInteractor: HuluSeriesByIdInteractor,
                         huluEpisodesPaginationInteractor: HuluEpisodesPaginationInteractor) =
            HuluSeriesActViewModel(view, huluSeriesByIdInteractor, huluEpisodesPaginationInteractor)
}
