/*
 * Supplies the info tab's presenter by combining the view given to the module's constructor with
 * four collaborators that the graph resolves. complete = false lets the provider method depend on
 * interactor and item-creator types that this module does not bind. addsTo = UiModule names the
 * parent module whose graph this one extends.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.info

import com.obbelio.android.data.interactors.GetChannelByIdInteractor
import com.obbelio.android.data.interactors.GetEpisodeByOriginIdInteractor
import com.obbelio.android.data.interactors.GetMovieByOriginIdInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(addsTo = UiModule::class, complete = false, injects = arrayOf(PlayerInfoFragment::class))
class PlayerInfoFragmentModule(private val view: PlayerInfoFragmentPresenter.View){
    @Singleton
    @Provides
    fun providePlayerInfoFragmentPresenter(
        getEpisodeByOriginIdInteractor: GetEpisodeByOriginIdInteractor,
        getMovieByOriginIdInteractor: GetMovieByOriginIdInteractor,
        channelByIdInteractor: GetChannelByIdInteractor,
        contentItemCreator: ULContentItemCreator): PlayerInfoFragmentPresenter {
        return PlayerInfoFragmentPresenter(view, getEpisodeByOriginIdInteractor, getMovieByOriginIdInteractor, channelByIdInteractor, contentItemCreator)
    }
}
