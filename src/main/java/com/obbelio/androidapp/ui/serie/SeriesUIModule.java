/*
 * Dagger module for the series screen that adds onto UiModule. It gives the view it was built with
 * back as SeriesPresenter.View and builds a SeriesPresenter from that view and six collaborators
 * taken from the graph. Both values are singletons within the graph this module extends.
 */
package com.obbelio.androidapp.ui.serie;

import com.obbelio.android.data.interactors.GetChannelByIdInteractor;
import com.obbelio.android.data.interactors.GetEpisodesInteractor;
import com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false because the interactors, item helpers and account controller are bound in the
 * graph this module is added to, not here.
 */
@dagger.Module(addsTo = UiModule.class,
        complete = false,
        injects = {
                SeriesActivity.class
        }
)
public final class SeriesUIModule {

    // Set once in the constructor and returned by provideView.
    private SeriesPresenter.View mSeriesView;

    public SeriesUIModule(SeriesPresenter.View aSeriesView) {
        mSeriesView = aSeriesView;
    }

    @Provides @Singleton
    public SeriesPresenter.View provideView() {
        return mSeriesView;
    }

    @Provides @Singleton
    public SeriesPresenter providePresenter(
            SeriesPresenter.View aView,
            GetSerieByOriginIdInteractor aSeriesInteractor,
            GetChannelByIdInteractor aChannelByIdInteractor,
            GetEpisodesInteractor aGetEpisodesDetailInteractor,
            ULContentItemCreator aContentItemCreator,
            ContentItemConversionsProvider aContentItemConversionsProvider,
            AccountController aAccountController) {

        // Each call builds a new presenter; @Singleton limits it to one call per graph.
        return new SeriesPresenter(aView, aSeriesInteractor, aChannelByIdInteractor, aGetEpisodesDetailInteractor,
                aContentItemCreator, aContentItemConversionsProvider, aAccountController);
    }
}
