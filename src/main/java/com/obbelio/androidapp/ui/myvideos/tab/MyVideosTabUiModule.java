/*
 * Dagger module for the tab that supplies its view and presenter. It holds the view passed to its
 * constructor and returns it from provideView. It builds the presenter from that view plus the
 * four list interactors and the conversions provider. Those come from the graph it adds to, which
 * complete = false permits.
 */
package com.obbelio.androidapp.ui.myvideos.tab;

import com.obbelio.android.data.interactors.ChannelsFollowedListInteractor;
import com.obbelio.android.data.interactors.HistoryListInteractor;
import com.obbelio.android.data.interactors.LikesListInteractor;
import com.obbelio.android.data.interactors.WatchLaterListInteractor;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
        addsTo = UiModule.class,
        injects = {
                MyVideosContentTabFragment.class
        },
        complete = false
)
public class MyVideosTabUiModule {

    // Fixed per module instance, so each graph built with this module serves one view.
    private MyVideosTabPresenter.MyVideosView mMyVideosView;

    public MyVideosTabUiModule(MyVideosTabPresenter.MyVideosView aView) {
        mMyVideosView = aView;
    }

    @Provides
    @Singleton
    public MyVideosTabPresenter.MyVideosView provideView() {
        return mMyVideosView;
    }

    @Provides
    @Singleton
    public MyVideosTabPresenter providePresenter(MyVideosTabPresenter.MyVideosView aView,
                                          ChannelsFollowedListInteractor aChannelsFollowedListInteractor,
                                          WatchLaterListInteractor aWatchLaterListInteractor,
                                          HistoryListInteractor aHistoryListInteractor,
                                          LikesListInteractor aLikesListInteractor,
                                          final ContentItemConversionsProvider aContentItemConversionsProvider) {
        return new MyVideosTabPresenter(aView, aChannelsFollowedListInteractor, aWatchLaterListInteractor,
                aHistoryListInteractor, aLikesListInteractor, aContentItemConversionsProvider);
    }
}
