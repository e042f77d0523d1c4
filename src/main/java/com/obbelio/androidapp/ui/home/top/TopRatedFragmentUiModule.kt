/*
 * Supplies the top-rated fragment's presenter, tying it to the view given when the module was
 * created. The module is not complete on its own: the interactors and the conversions provider
 * must come from the graph it is added to.
 */
package com.obbelio.androidapp.ui.home.top

import com.obbelio.android.data.interactors.GetSectionContentInteractor
import com.obbelio.android.data.interactors.GetSessionInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider
import com.obbelio.androidapp.ui.home.top.TopRatedFragmentPresenter.TopRatedFragmentPresenterView
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(injects = arrayOf(TopRatedFragment::class), addsTo = UiModule::class, complete = false)
class TopRatedFragmentUiModule(private val view: TopRatedFragmentPresenterView) {

    @Provides @Singleton fun provideTopRatedTabPresenter(
            aGetSessionInteractor: GetSessionInteractor,
            aGetSectionContentInteractor: GetSectionContentInteractor,
            aContentItemConversionsProvider: ContentItemConversionsProvider)
            : TopRatedFragmentPresenter {
        return TopRatedFragmentPresenter(view, aGetSessionInteractor, aGetSectionContentInteractor, aContentItemConversionsProvider)
    }
}
