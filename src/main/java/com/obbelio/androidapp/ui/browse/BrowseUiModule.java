/*
 * A Dagger 1 module that extends UiModule's graph for BrowseActivity. It holds the view passed to
 * its constructor and provides it as SectionsView, together with a BrowsePresenter built from that
 * view and from interactors taken from the parent graph. complete=false allows those interactors
 * to be bound outside this module.
 */
package com.obbelio.androidapp.ui.browse;

import com.obbelio.android.data.interactors.GetBrowseContentVerticalsInteractor;
import com.obbelio.android.data.interactors.GetSectionContentInteractor;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.sections.SectionsPresenter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        addsTo = UiModule.class,
        injects = BrowseActivity.class,
        complete = false
)
public class BrowseUiModule {

    /**
     * Set once by the constructor; provideView returns this same reference.
     */
    private SectionsPresenter.SectionsView mSectionsView;

    public BrowseUiModule(SectionsPresenter.SectionsView aSectionsView) {
        mSectionsView = aSectionsView;
    }

    @Provides
    @Singleton
    public SectionsPresenter.SectionsView provideView() {
        return mSectionsView;
    }

    /**
     * Singleton scope gives one presenter per graph built with this module, shared wherever
     * BrowsePresenter is injected.
     */
    @Provides
    @Singleton
    public BrowsePresenter providePresenter(
            SectionsPresenter.SectionsView aBrowseView,
            GetBrowseContentVerticalsInteractor aContentVerticalsInteractor,
            GetSectionContentInteractor aSectionContentInteractor,
            ContentItemConversionsProvider aContentItemConversionsProvider
    ) {
        return new BrowsePresenter(aBrowseView, aContentVerticalsInteractor, aSectionContentInteractor, aContentItemConversionsProvider);
    }

}
