/*
 * Holds the list screen's view, which is supplied when the module is built. It exposes that view
 * together with a presenter built from the view and a BlogsInteractor that the surrounding graph
 * must provide.
 */
package com.obbelio.androidapp.ui.blogs.ui;

import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.blogs.data.BlogsInteractor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        addsTo = UiModule.class,
        injects = BlogsListActivity.class,
        complete = false
)
public class BlogsListUiModule {

    private BlogsListPresenter.BlogsListPresenterView mView;

    /**
     * The module has no no-arg constructor, so the caller must create it with the view and hand it
     * to the graph.
     */
    public BlogsListUiModule(BlogsListPresenter.BlogsListPresenterView aView) {
        mView = aView;
    }

    @Provides
    @Singleton
    public BlogsListPresenter.BlogsListPresenterView provideView() {
        return mView;
    }

    @Provides
    @Singleton
    public BlogsListPresenter providePresenter(BlogsListPresenter.BlogsListPresenterView aView, BlogsInteractor aBlogsInteractor) {
        return new BlogsListPresenter(aView, aBlogsInteractor);
    }
}
