/*
 * A Dagger 1 module that supplies the card menu dialog's presenter, tied to the View passed in
 * when the module is constructed. It is marked incomplete and added onto UiModule, so the content
 * item creator and the four interactors must come from that parent graph. CardMenuDialog is listed
 * as its injection target.
 */
package com.obbelio.androidapp.ui.common.dlg

import com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor
import com.obbelio.android.data.interactors.GetTypeByOriginIdInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(
        complete = false,
        addsTo = UiModule::class,
        injects = [(CardMenuDialog::class)])
class CardMenuDialogModule(private val view: CardMenuDialogPresenter.View) {

    @Singleton
    @Provides
    fun provideCardMenuDialogPresenter(contentItemCreator: ULContentItemCreator,
                                       getEpisodeByOriginIdInteractor: GetEpisodeByOriginIdInteractor,
                                       getSeriesByOriginIdInteractor: GetSerieByOriginIdInteractor,
                                       getMovieByOriginIdInteractor: GetMovieByOriginIdInteractor,
                                       getTypeByOriginIdInteractor: GetTypeByOriginIdInteractor): CardMenuDialogPresenter {
        // Arguments are passed in constructor order, with the series interactor second among the
        // interactors, so a new constructor parameter must be added here too.
        return CardMenuDialogPresenter(view, contentItemCreator, getEpisodeByOriginIdInteractor, getSeriesByOriginIdInteractor, getMovieByOriginIdInteractor, getTypeByOriginIdInteractor)
    }
}
