/*
 * Supplies the channels tab presenter to an object graph that extends UiModule, combining the view
 * passed to the constructor with a follow controller and a channels list interactor from that
 * graph.
 */
package com.obbelio.androidapp.ui.channels;

import com.obbelio.android.data.interactors.ChannelsListInteractor;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.controllers.FollowController;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
        (
                injects = ChannelsTabFragment.class,
                addsTo = UiModule.class,
                complete = false
        )
public class ChannelsTabFragmentModule {

    private final ChannelsTabFragmentPresenter.View mPresenterView;

    public ChannelsTabFragmentModule(ChannelsTabFragmentPresenter.View aPresenterView) {
        mPresenterView = aPresenterView;
    }

    // @Singleton makes the graph call this once and reuse the presenter, which stays tied to the
    // mPresenterView given at construction.
    @Provides
    @Singleton
    ChannelsTabFragmentPresenter provideChannelsTabPresenter(final FollowController aFollowController,
                                                             final ChannelsListInteractor aChannelsInteractor) {
        return new ChannelsTabFragmentPresenter(mPresenterView, aFollowController, aChannelsInteractor);
    }

}
