package com.obbelio.androidapp.ui.start

import android.content.SharedPreferences
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.androidapp.ui.UiModule
import dagger.Module
import dagger.Provides

/**
 * complete = false lets the interactor and the preferences come from the application graph.
 */
@Module(injects = arrayOf(StartActivity::class), addsTo = UiModule::class, complete = false)
class StartActModule(private val view: StartActPresenter.View) {
    @Provides
    fun provideStartActPresenter(getSessionInteractor: GetSessionInteractor, preferences: SharedPreferences): StartActPresenter {
        return StartActPresenter(view, getSessionInteractor, preferences)
    }
}
