/*
 * Dagger module for the feedback screen. It keeps the PresenterView given to its constructor and
 * provides it, plus a FeedbackPresenter built from that view and a FeedBackInteractor taken from
 * the graph this module is added to.
 */
package com.obbelio.androidapp.ui.feedback;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.data.interactors.FeedBackInteractor;
import com.obbelio.androidapp.ui.UiModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = false, injects = FeedbackActivity.class, addsTo = UiModule.class)
public class FeedbackUIModule {
    private PresenterView mView;

    public FeedbackUIModule(PresenterView mView) {
        this.mView = mView;
    }

    @Provides
    @Singleton
    public PresenterView provideView() {
        return mView;
    }

    @Provides
    @Singleton
    public FeedbackPresenter providePresenter(PresenterView aView, FeedBackInteractor aFeedBackInteractor) {
        return new FeedbackPresenter(aView, aFeedBackInteractor);
    }
}
