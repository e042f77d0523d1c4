/*
 * Loads one serie for SeriesPresenter.View in two stages. The serie interactor's stream is
 * observed, and only its last emission is kept. On completion the serie is converted to a
 * ULSeriesItem for the view, and the channel and episode loads start as further subscriptions.
 * Serie and episode errors go to onLoadingError, while channel errors are dropped. mView is
 * checked before every call because it can be null.
 */
package com.obbelio.androidapp.ui.serie;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.common.ui.ViewPresenter;
import com.obbelio.android.data.api.model.Channel;
import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.interactors.GetChannelByIdInteractor;
import com.obbelio.android.data.interactors.GetEpisodesInteractor;
import com.obbelio.android.data.interactors.GetSerieByOriginIdInteractor;
import com.obbelio.android.data.interactors.request.ChannelSearchByIdRequestParams;
import com.obbelio.android.data.interactors.results.UpdatableContentList;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItemCreator;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULSeriesItem;

import rx.Observer;

/**
 * Loads a serie by its origin id, then its channel and its episodes, and hands each to the view.
 */
public class SeriesPresenter extends ViewPresenter<SeriesPresenter.View> {

    /**
     * Each interactor's interact call returns a subscription that is handed to addSubscription, so
     * unsubscribe covers it.
     */
    private final GetSerieByOriginIdInteractor mSerieInteractor;
    private final GetChannelByIdInteractor mChannelByIdInteractor;
    private final GetEpisodesInteractor mEpisodesInteractor;
    private final ULContentItemCreator mContentItemCreator;
    private final ContentItemConversionsProvider mConversionsProvider;
    private final AccountController mAccountController;

    public SeriesPresenter(View aView,
                           GetSerieByOriginIdInteractor aSerieInteractor,
                           GetChannelByIdInteractor aChannelByIdInteractor,
                           GetEpisodesInteractor aEpisodesInteractor,
                           ULContentItemCreator aContentItemCreator,
                           ContentItemConversionsProvider aConversionsProvider,
                           AccountController aAccountController) {
        super(aView);
        mSerieInteractor = aSerieInteractor;
        mChannelByIdInteractor = aChannelByIdInteractor;
        mEpisodesInteractor = aEpisodesInteractor;
        mContentItemCreator = aContentItemCreator;
        mConversionsProvider = aConversionsProvider;
        mAccountController = aAccountController;
    }

    /**
     * Calling unsubscribe first means a repeated load starts without the subscriptions of the
     * earlier one.
     */
    public void loadSerie(String aOriginId) {
        unsubscribe();
        if (mView != null) {
            mView.startLoad();
        }
        // onNext only records the serie; all of the work happens in onCompleted.
        addSubscription(mSerieInteractor.interact(aOriginId, new Observer<Serie>() {
            // The last serie emitted; completing without one is a loading error.
            Serie mSerie;

            @Override
            public void onCompleted() {
                // A stream that completes with no serie reports a loading error with a null cause.
                if (mSerie == null) {
                    onLoadingError(null);
                } else {
                    if (mView != null) {
                        mView.onSerieLoaded(mContentItemCreator.create(mSerie));
                    }
                    // The channel and episode loads both start here and run independently, so
                    // their results can arrive in either order.
                    loadChannel(mSerie);
                    loadEpisodes(mSerie);
                }
            }

            @Override
            public void onError(Throwable e) {
                onLoadingError(e);
            }

            @Override
            public void onNext(Serie aSerie) {
                mSerie = aSerie;
            }
        }));
    }

    /**
     * Completion and errors of the channel request are both ignored. A failed channel leaves the
     * channel text unchanged and never affects finishLoad or the error view.
     */
    private void loadChannel(Serie aSerie) {
        // A serie of no channel shows none.
        if (aSerie.getChannel() == null) {
            return;
        }
        // The request carries only the serie's channel id; the second parameter is null.
        addSubscription(mChannelByIdInteractor.interact(new ChannelSearchByIdRequestParams(aSerie.getChannel().getId(), null), new Observer<Channel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Channel aChannel) {
                if (mView != null) {
                    mView.onChannelLoaded(aChannel);
                }
            }
        }));
    }

    private void loadEpisodes(Serie aSerie) {
        addSubscription(mEpisodesInteractor.interact(aSerie, new Observer<UpdatableContentList<Episode>>() {
            // This stays null when the stream completes with no emission, and that is the null
            // that onEpisodesLoaded documents.
            ContentList<Episode, ULItem> mEpisodes;

            @Override
            public void onCompleted() {
                // finishLoad depends only on the episodes completing; the channel may still arrive
                // after the content is shown.
                if (mView != null) {
                    mView.onEpisodesLoaded(mEpisodes);
                    mView.finishLoad();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Episode errors go to the same loading-error path as serie errors, although the
                // serie is already on screen.
                onLoadingError(e);
            }

            @Override
            public void onNext(UpdatableContentList<Episode> aEpisodes) {
                // Each emission builds a new ContentList from the list and the current
                // conversions; only the last one reaches the view.
                mEpisodes = new ContentList<>(aEpisodes, mConversionsProvider.getConversions());
            }
        }));
    }

    public interface View extends PresenterView {
        void onSerieLoaded(ULSeriesItem aSerie);

        void onChannelLoaded(Channel aChannel);

        /**
         * aEpisodes is null when the serie has no episode list.
         */
        void onEpisodesLoaded(ContentList<Episode, ULItem> aEpisodes);
    }
}
