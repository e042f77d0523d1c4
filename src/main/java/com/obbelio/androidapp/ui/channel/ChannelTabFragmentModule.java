/*
 * Supplies the channel tab presenter to an object graph that extends UiModule, pairing the view
 * given to the constructor with a follow controller and a video assets interactor resolved from
 * that graph.
 */
package com.obbelio.androidapp.ui.channel;

import com.obbelio.android.data.interactors.VideoAssetsListInteractor;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.controllers.FollowController;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
        (
                injects = ChannelTabFragment.class,
                addsTo = UiModule.class,
                complete = false
        )
public class ChannelTabFragmentModule {

    private final ChannelTabFragmentPresenter.View mPresenterView;

    public ChannelTabFragmentModule(ChannelTabFragmentPresenter.View aPresenterView) {
        mPresenterView = aPresenterView;
    }

    // With @Singleton the graph calls this once and reuses the result, so every injection shares
    // one presenter bound to the mPresenterView captured at construction.
    @Provides
    @Singleton
    public ChannelTabFragmentPresenter provideChannelTabPresenter(final FollowController aFollowController,
                                                                  final VideoAssetsListInteractor aVideoAssetsListInteractor) {
        return new ChannelTabFragmentPresenter(mPresenterView, aFollowController, aVideoAssetsListInteractor);
    }

}
