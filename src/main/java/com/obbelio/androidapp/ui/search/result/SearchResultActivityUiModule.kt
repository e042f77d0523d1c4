/*
 * Dagger module for SearchResultActivity that builds the presenter around the view given to the
 * module's constructor. It takes the three interactors from the graph it adds to through UiModule.
 * complete = false lets those dependencies be resolved outside this module.
 */
package com.obbelio.androidapp.ui.search.result

import com.obbelio.android.data.interactors.ChannelsListSearchInteractor
import com.obbelio.android.data.interactors.HuluSearchPaginationInteractor
import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.androidapp.ui.UiModule
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(
        injects = arrayOf(SearchResultActivity::class),
        addsTo = UiModule::class,
        complete = false)
class SearchResultActivityUiModule(private val view: SearchResultActivityPresenter.View) {

    @Provides
    @Singleton
    fun providePresented(searchListInteractor: SearchListInteractor,
                         channelsListSearchInteractor: ChannelsListSearchInteractor,
                         huluSearchInteractor: HuluSearchPaginationInteractor): SearchResultActivityPresenter {


        return SearchResultActivityPresenter(view, searchListInteractor, channelsListSearchInteractor, huluSearchInteractor)
    }
}
