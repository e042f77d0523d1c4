/*
 * Dagger module that gives the channels search-result fragment its presenter. It binds the view
 * passed to the constructor to the search interactor and follow controller from the UiModule
 * graph. complete = false lets those dependencies come from outside this module.
 */
package com.obbelio.androidapp.ui.search.result.tabs.channels

import com.obbelio.android.data.interactors.ChannelsListSearchInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.controllers.FollowController
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(
        injects = arrayOf(SearchResultChannelsFrg::class), addsTo = UiModule::class, complete = false
)
class SearchResultChannelsFrgModule(private val view: SearchResultChannelsFrgPresenter.SearchResultChannelsPresenterView) {

    @Provides @Singleton internal fun provideTabPresenter(
            searchInteractor: ChannelsListSearchInteractor,
            followController: FollowController): SearchResultChannelsFrgPresenter {
        return SearchResultChannelsFrgPresenter(view, searchInteractor, followController)
    }
}
