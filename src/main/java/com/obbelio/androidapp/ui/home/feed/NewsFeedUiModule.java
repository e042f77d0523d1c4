/*
 * Supplies the news feed's view and presenter for NewsFeedFragment. The view is fixed when the
 * module is built. The presenter is built from that view plus two interactors that this module
 * does not provide; complete = false allows that, and the graph the module is added to must supply
 * them.
 */
package com.obbelio.androidapp.ui.home.feed;

import com.obbelio.android.data.interactors.GetNewsInteractor;
import com.obbelio.android.data.interactors.GetSessionInteractor;
import com.obbelio.androidapp.ui.UiModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        complete = false,
        addsTo = UiModule.class,
        injects = NewsFeedFragment.class
)
class NewsFeedUiModule {

    private final NewsFeedPresenter.NewsFeedPresenterView mView;

    public NewsFeedUiModule(NewsFeedPresenter.NewsFeedPresenterView aView) {
        mView = aView;
    }

    @Provides @Singleton
    public NewsFeedPresenter.NewsFeedPresenterView provideView() {
        return mView;
    }

    @Provides @Singleton
    public NewsFeedPresenter providePresenter(NewsFeedPresenter.NewsFeedPresenterView aView,
                                              GetNewsInteractor aGetNewsInteractor,
                                              GetSessionInteractor aGetSessionInteractor) {

        return new NewsFeedPresenter(aView, aGetNewsInteractor, aGetSessionInteractor);
    }

}
