/*
 * Supplies SearchResultTabFragmentPresenter to the fragment's graph by combining the View passed
 * to the constructor with the interactor and conversions provider resolved from the UiModule graph
 * that this module extends.
 */
package com.obbelio.androidapp.ui.search.result;

import com.obbelio.android.data.interactors.SearchListInteractor;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.list.convert.ContentItemConversionsProvider;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * This is a Dagger module. We use this to pass in the View dependency to
 * the SearchResultTabFragmentPresenter.
 */
@dagger.Module(
        addsTo = UiModule.class,
        injects = SearchResultTabFragment.class,
        complete = false
)
public class SearchResultTabFragmentModule {

    private final SearchResultTabFragmentPresenter.View mPresenterView;

    public SearchResultTabFragmentModule(SearchResultTabFragmentPresenter.View aPresenterView) {
        mPresenterView = aPresenterView;
    }

    @Provides
    @Singleton
    public SearchResultTabFragmentPresenter provideTabPresenter(SearchListInteractor aSearchInteractor, ContentItemConversionsProvider aConversionsProvider) {
        return new SearchResultTabFragmentPresenter(mPresenterView, aSearchInteractor, aConversionsProvider);
    }
}
