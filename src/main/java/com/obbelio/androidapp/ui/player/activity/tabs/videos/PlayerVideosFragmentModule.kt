/*
 * Supplies the videos tab presenter to the injection graph, wired to the view that the fragment
 * passes in through getModules. complete = false lets the interactor and conversions bindings come
 * from the UiModule graph it adds to. With @Singleton, one presenter is shared within the graph
 * that holds this module.
 */
package com.obbelio.androidapp.ui.player.activity.tabs.videos

import com.obbelio.android.data.interactors.GetRelatedContentListInteractor
import com.obbelio.android.data.interactors.SimilarListInteractor
import com.obbelio.androidapp.ui.UiModule
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider

import dagger.Provides

import javax.inject.Singleton

@dagger.Module(
        addsTo = UiModule::class,
        injects = arrayOf(PlayerVideosFragment::class),
        complete = false
)
class PlayerVideosFragmentModule(private val view: PlayerVideosFragmentPresenter.View) {

    @Provides
    @Singleton
    fun providePlayerVideosFragmentPresenter(
            similarListInteractor: SimilarListInteractor,
            relatedListInteractor: GetRelatedContentListInteractor,
            contentItemConversionsProvider: ContentItemConversionsProvider
    ): PlayerVideosFragmentPresenter
            = PlayerVideosFragmentPresenter(view, similarListInteractor, relatedListInteractor, contentItemConversionsProvider)
}
