/*
 * Dagger 1 module, added onto UiModule, that builds a singleton HuluPlayerActViewModel from the
 * BindingView passed to its constructor and the injected episode interactor.
 */
package com.obbelio.androidapp.ui.hulu.player

import com.obbelio.android.data.interactors.HuluEpisodeByIdInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.binding.BindingView

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * complete = false lets the interactor binding come from the graph this module is added to.
 */
@Module(injects = arrayOf(HuluPlayerAct::class), addsTo = UiModule::class, complete = false)
class HuluPlayerActModule(val view: BindingView) {
    @Provides
    @Singleton
    fun provideViewModel(huluEpisodeByIdInteractor: HuluEpisodeByIdInteractor): HuluPlayerActViewModel {
        return HuluPlayerActViewModel(view, huluEpisodeByIdInteractor)
    }
}
