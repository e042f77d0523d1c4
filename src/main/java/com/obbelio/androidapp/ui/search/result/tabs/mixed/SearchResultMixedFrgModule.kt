/*
 * Binds one SearchResultMixedFrgPresenter per graph to the view passed into the module, drawing
 * the search interactors and item conversions from the UiModule graph it extends;
 * SearchResultMixedFrg is the only declared injection target.
 */
package com.obbelio.androidapp.ui.search.result.tabs.mixed

import com.obbelio.android.data.interactors.HuluSearchPaginationInteractor
import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(
        complete = false,
        addsTo = UiModule::class,
        injects = arrayOf(SearchResultMixedFrg::class)
)
/**
 * The view is held by the module instance, so each module built for a fragment yields a presenter
 * that talks to that fragment.
 */
class SearchResultMixedFrgModule(private val view: SearchResultMixedFrgPresenter.SearchResultMixedFrgPresenterView) {

    @Provides
    @Singleton
    fun provideTabPresenter(searchInteractor: SearchListInteractor,
                            huluSearchPaginationInteractor: HuluSearchPaginationInteractor,
                            conversionsProvider: ContentItemConversionsProvider) =
            SearchResultMixedFrgPresenter(view, searchInteractor, huluSearchPaginationInteractor, conversionsProvider)
}
