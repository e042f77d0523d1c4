/*
 * Adds the video search tab to the UI graph. It holds the tab's view so the presenter can be built
 * with it. It is marked incomplete because the interactor and conversions provider are resolved
 * from UiModule's graph.
 */
package com.obbelio.androidapp.ui.search.result.tabs.video

import com.obbelio.android.data.interactors.SearchListInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(
        addsTo = UiModule::class,
        complete = false,
        injects = arrayOf(SearchResultVideoAssetsFrg::class)
)
class SearchResultVideoAssetsFrgModule(private val view: SearchResultVideoAssetsFrgPresenter.View) {
    @Provides
    @Singleton
    fun provideTabPresenter(searchInteractor: SearchListInteractor,
                            conversionsProvider: ContentItemConversionsProvider): SearchResultVideoAssetsFrgPresenter =
            SearchResultVideoAssetsFrgPresenter(view, searchInteractor, conversionsProvider)

}
