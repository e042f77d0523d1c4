/*
 * Loads the browse screen's content verticals and passes their sections to the shared
 * SectionsPresenter logic. startLoading runs the base start, drops existing subscriptions, then
 * subscribes the interactor with a null argument. The observer keeps the last emitted
 * ContentVerticals and, when the stream completes, loads it if it has sections or reports a
 * loading error otherwise. A stream error is also reported as a loading error with a null message.
 */
package com.obbelio.androidapp.ui.browse;

import com.obbelio.android.data.api.model.ContentVerticals;
import com.obbelio.android.data.interactors.GetBrowseContentVerticalsInteractor;
import com.obbelio.android.data.interactors.GetSectionContentInteractor;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.sections.SectionsPresenter;

import rx.Observer;

public class BrowsePresenter extends SectionsPresenter<SectionsPresenter.SectionsView> {

    /**
     * Written by onNext and read in onCompleted; it is not cleared in startLoading, so it still
     * holds the value from an earlier load until a new one is emitted.
     */
    private ContentVerticals mContentVerticals;

    private final GetBrowseContentVerticalsInteractor mContentVerticalsInteractor;

    BrowsePresenter(
            SectionsPresenter.SectionsView aBrowseView,
            GetBrowseContentVerticalsInteractor aContentVerticalsInteractor,
            GetSectionContentInteractor aGetSectionContentInteractor,
            ContentItemConversionsProvider aContentItemConversionsProvider
    ) {
        super(aBrowseView, aGetSectionContentInteractor, aContentItemConversionsProvider);
        mContentVerticalsInteractor = aContentVerticalsInteractor;
    }

    @Override
    public void startLoading(boolean aUpdateData) {
        super.startLoading(aUpdateData);

        unsubscribe();
        addSubscription(mContentVerticalsInteractor.interact(null, mContentVerticalsObserver));
    }

    private final Observer<ContentVerticals> mContentVerticalsObserver = new Observer<ContentVerticals>() {
        @Override
        public void onCompleted() {
            // A null result, null sections or an empty list, for example zero sections, all lead
            // to onLoadingError(null), which leaves the view's message to the base presenter.
            if (mContentVerticals != null && mContentVerticals.getSections() != null && !mContentVerticals.getSections()
                    .isEmpty()) {
                loadContentVerticals(mContentVerticals);
            } else {
                onLoadingError(null);
            }
        }

        @Override
        public void onError(Throwable e) {
            onLoadingError(null);
        }

        @Override
        public void onNext(ContentVerticals aContentVerticals) {
            // Only the last value is kept; if the stream emits more than once, the earlier values
            // are overwritten before onCompleted.
            mContentVerticals = aContentVerticals;
        }
    };

}
