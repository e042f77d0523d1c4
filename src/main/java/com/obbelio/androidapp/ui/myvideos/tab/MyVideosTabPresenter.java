/*
 * Loads the list for one "My videos" tab and hands it to the view. loadContent tells the view a
 * load has started, calls unsubscribe, then subscribes an observer to the interactor picked by the
 * tab type. Each observer keeps the latest list from onNext, wrapped in a ContentList with
 * conversions for its item type. On completion it passes that list and the tab type to the view
 * and finishes the load, or calls onError with an empty message when no list or an empty list
 * arrived. Failures go to onLoadingError. Watch later and history share one inner observer class,
 * while following and liked use anonymous observers.
 */
package com.obbelio.androidapp.ui.myvideos.tab;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.common.ui.ViewPresenter;
import com.obbelio.android.data.api.model.Channel;
import com.obbelio.android.data.api.model.MetadataContent;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.interactors.ChannelsFollowedListInteractor;
import com.obbelio.android.data.interactors.HistoryListInteractor;
import com.obbelio.android.data.interactors.LikesListInteractor;
import com.obbelio.android.data.interactors.WatchLaterListInteractor;
import com.obbelio.android.data.interactors.results.UpdatableContentList;
import com.obbelio.androidapp.ui.common.list.ChannelsConversionsProvider;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.MetadataContentConversionsProvider;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;

import rx.Observer;

public class MyVideosTabPresenter extends ViewPresenter<MyVideosTabPresenter.MyVideosView> {

    private final ContentItemConversionsProvider mContentItemConversionsProvider;

    private final ChannelsFollowedListInteractor mChannelsFollowedListInteractor;

    private final WatchLaterListInteractor mWatchLaterListInteractor;

    private final HistoryListInteractor mHistoryListInteractor;

    private final LikesListInteractor mLikesListInteractor;

    public MyVideosTabPresenter(MyVideosView aView,
                                ChannelsFollowedListInteractor aChannelsFollowedListInteractor,
                                WatchLaterListInteractor aWatchLaterListInteractor,
                                HistoryListInteractor aHistoryListInteractor,
                                LikesListInteractor aLikesListInteractor,
                                final ContentItemConversionsProvider aContentItemConversionsProvider) {
        super(aView);
        mChannelsFollowedListInteractor = aChannelsFollowedListInteractor;
        mWatchLaterListInteractor = aWatchLaterListInteractor;
        mHistoryListInteractor = aHistoryListInteractor;
        mLikesListInteractor = aLikesListInteractor;
        mContentItemConversionsProvider = aContentItemConversionsProvider;
    }

    /**
     * A null aTabType makes the switch throw NullPointerException after startLoad has already been
     * called.
     */
    public void loadContent(final MyVideosTabType aTabType) {

        if (mView != null) {
            mView.startLoad();
        }

        // Runs before addSubscription, so the subscription added below is not among those it
        // releases.
        unsubscribe();
        switch (aTabType) {
            case FOLLOWING:
                addSubscription(mChannelsFollowedListInteractor.interact(null, new Observer<UpdatableContentList<Channel>>() {

                    // Each onNext replaces this field, so only the last emitted list is shown: if
                    // two lists arrive, the first is discarded.
                    private ContentList<Channel, ULItem> mItems;

                    @Override
                    public void onCompleted() {
                        // A list with zero items is treated like no result and goes to
                        // onError(""). If the view is null, neither branch runs and nothing is
                        // reported.
                        if ((mView != null) && (mItems != null) && (mItems.size() > 0)) {
                            mView.setTabContent(mItems, aTabType);
                            mView.finishLoad();
                        } else if (mView != null) {
                            mView.onError("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures take the shared onLoadingError path rather than the onError("")
                        // used for an empty result.
                        onLoadingError(e);
                    }

                    @Override
                    public void onNext(UpdatableContentList<Channel> aChannels) {
                        // Channels use the ChannelsConversionsProvider singleton, not the injected
                        // provider, which applies only to video assets.
                        mItems = new ContentList<>(aChannels, ChannelsConversionsProvider.INSTANCE.getConversions());
                    }
                }));
                break;
            case WATCH_LATER:
                // Watch later and history both yield VideoAsset lists, so they reuse one observer
                // class built with the injected conversions provider.
                addSubscription(mWatchLaterListInteractor.interact(null,
                        new MyVideosVideoAssetsObserver(mContentItemConversionsProvider, aTabType)));
                break;
            case HISTORY:
                addSubscription(mHistoryListInteractor.interact(null,
                        new MyVideosVideoAssetsObserver(mContentItemConversionsProvider, aTabType)));
                break;
            case LIKED:
                addSubscription(mLikesListInteractor.interact("",
                        new Observer<UpdatableContentList<MetadataContent>>() {

                    // The liked observer mirrors the following one, but for MetadataContent items.
                    private ContentList<MetadataContent, ULItem> mItems = null;

                    @Override
                    public void onCompleted() {
                        if ((mView != null) && (mItems != null) && (mItems.size() > 0)) {
                            mView.setTabContent(mItems, aTabType);
                            mView.finishLoad();
                        } else if (mView != null) {
                            mView.onError("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadingError(e);
                    }

                    @Override
                    public void onNext(UpdatableContentList<MetadataContent> metadataContents) {
                        // Metadata items take their conversions from the
                        // MetadataContentConversionsProvider singleton.
                        mItems = new ContentList<>(metadataContents,
                                MetadataContentConversionsProvider.INSTANCE.getConversions());
                    }
                }));
                break;
        }
    }

    /**
     * A non-static inner class, so it reads the presenter's mView when each callback runs.
     * loadContent creates a new instance every time, so mItems never carries over from an earlier
     * load.
     */
    private final class MyVideosVideoAssetsObserver implements Observer<UpdatableContentList<VideoAsset>> {

        private ContentList<VideoAsset, ULItem> mItems;

        private final ContentItemConversionsProvider mContentItemConversionsProvider;

        private final MyVideosTabType mTabType;

        MyVideosVideoAssetsObserver(ContentItemConversionsProvider aContentItemConversionsProvider,
                         MyVideosTabType aTabType) {
            mContentItemConversionsProvider = aContentItemConversionsProvider;
            mTabType = aTabType;
        }

        @Override
        public void onCompleted() {
            // mView is checked at completion time, so a view that has gone away meanwhile receives
            // nothing.
            if ((mView != null) && (mItems != null) && (mItems.size() > 0)) {
                mView.setTabContent(mItems, mTabType);
                mView.finishLoad();
            } else if (mView != null) {
                mView.onError("");
            }
        }

        @Override
        public void onError(Throwable e) {
            onLoadingError(e);
        }

        @Override
        public void onNext(UpdatableContentList<VideoAsset> aVideoAssets) {
            mItems = new ContentList<>(aVideoAssets, mContentItemConversionsProvider.getConversions());
        }
    }

    /**
     * setTabContent takes a wildcard content type so channel, video asset and metadata lists all
     * fit the same call.
     */
    public interface MyVideosView extends PresenterView {

        void setTabContent(
                ContentList<?, ULItem> items,
                MyVideosTabType aTabType);
    }


}
