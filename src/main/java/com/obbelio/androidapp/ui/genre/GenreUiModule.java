/*
 * Supplies the genre screen's view and presenter to a graph layered on UiModule, so that
 * GenreActivity can be injected. The view is passed in at construction, which ties each module
 * instance to one screen. The presenter is built from that view plus an interactor and a
 * conversions provider taken from the parent graph, which complete = false allows.
 */
package com.obbelio.androidapp.ui.genre;

import com.obbelio.android.data.interactors.VideoAssetsListInteractor;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(addsTo = UiModule.class,
        complete = false,
        injects = {
                GenreActivity.class
        }
)
public class GenreUiModule {

    private GenrePresenter.GenreView mGenreView;

    public GenreUiModule(GenrePresenter.GenreView aView) {
        mGenreView = aView;
    }

    @Provides
    @Singleton
    public GenrePresenter.GenreView provideView() {
        return mGenreView;
    }

    @Provides
    @Singleton
    public GenrePresenter providePresenter(GenrePresenter.GenreView aGenreView, VideoAssetsListInteractor aVideoAssetsListInteractor, ContentItemConversionsProvider aContentItemConversionsProvider) {
        return new GenrePresenter(aGenreView, aVideoAssetsListInteractor, aContentItemConversionsProvider);
    }
}
