/*
 * Loads video assets for one filter selection, with one request for each content type, and passes
 * each non-empty result to the view as a content list tagged with its type. loadContent first
 * cancels earlier subscriptions, so a new filter replaces any requests still running, and then
 * tells the view a load has started. Each type's observer remembers whether it delivered content,
 * and on completion it reports either a finish or an error for that type. Every view call checks
 * mView for null.
 */
package com.obbelio.androidapp.ui.genre;

import com.obbelio.android.common.ui.PresenterView;
import com.obbelio.android.common.ui.ViewPresenter;
import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.interactors.VideoAssetsListInteractor;
import com.obbelio.android.data.interactors.request.VideoAssetsFilterParams;
import com.obbelio.android.data.interactors.results.UpdatableContentList;
import com.obbelio.androidapp.ui.common.list.ContentItemConversionsProvider;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.navigation.FilterNavigationItem;

import java.util.List;

import rx.Observer;

import timber.log.Timber;

public class GenrePresenter extends ViewPresenter<GenrePresenter.GenreView> {

    private final VideoAssetsListInteractor mVideoAssetsListInteractor;
    private final ContentItemConversionsProvider mContentItemConversionsProvider;

    public GenrePresenter(GenreView aView, VideoAssetsListInteractor aVideoAssetsListInteractor, ContentItemConversionsProvider aContentItemConversionsProvider) {
        super(aView);
        mVideoAssetsListInteractor = aVideoAssetsListInteractor;
        mContentItemConversionsProvider = aContentItemConversionsProvider;
    }

    public void loadContent(FilterNavigationItem aFilterNavigationItem, List<ContentType> aContentTypes) {
        // Drops the subscriptions from an earlier call, so results for an older filter cannot
        // reach the view after the new load starts.
        unsubscribe();
        if(mView != null) {
            mView.startLoad();
        }
        // Requests run independently, so for [Movie, Serie] the view gets up to two
        // setContentByType calls and one finishLoad or error for each type. An empty list starts
        // no request, so nothing follows startLoad.
        for(ContentType contentType : aContentTypes) {
            loadByContentType(aFilterNavigationItem, contentType);
        }
    }

    protected void loadByContentType(FilterNavigationItem aItem, final ContentType aContentType) {
        // Genre ids, language, sort order and channel come from the navigation item. Only the
        // content type changes from call to call.
        VideoAssetsFilterParams params = new VideoAssetsFilterParams(aItem.getGenreIds(),
                                                                     aItem.getLanguage(),
                                                                     aItem.getSortOrder(),
                                                                     -1,
                                                                     aContentType,
                                                                     aItem.getChannelId());
        addSubscription(mVideoAssetsListInteractor.interact(params, new Observer<UpdatableContentList<VideoAsset>>() {

            // Stays null until the first non-empty batch arrives. onCompleted therefore compares
            // it with Boolean.TRUE instead of unboxing a possible null.
            Boolean mContentLoaded;

            @Override
            public void onCompleted() {
                if(mView != null) {
                    // A stream that completes after only empty or null batches is reported as an
                    // error for this type, even if other types loaded.
                    if(Boolean.TRUE.equals(mContentLoaded)) {
                        mView.finishLoad();
                    }
                    else {
                        mView.errorLoadContentByType(aContentType);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The failure is logged and reported for this type only. finishLoad is not called
                // on this path.
                Timber.e(e, "Error");
                if(mView != null) {
                    mView.errorLoadContentByType(aContentType);
                }
            }

            @Override
            public void onNext(UpdatableContentList<VideoAsset> aVideoAssets) {
                // Null or empty batches are skipped, so they neither replace shown content nor
                // mark the type as loaded. Each non-empty batch builds a new ContentList, so an
                // updating stream can set content several times.
                if(mView != null && aVideoAssets != null && !aVideoAssets.isEmpty()) {
                    mView.setContentByType(new ContentList<>(aVideoAssets, mContentItemConversionsProvider.getConversions()), aContentType);
                    mContentLoaded = true;
                }
            }
        }));
    }

    /**
     * Besides these two per-type callbacks, the presenter uses startLoad and finishLoad, which are
     * inherited through PresenterView.
     */
    public interface GenreView extends PresenterView {
        void setContentByType(ContentList<? extends Content, ULItem> aContentList, ContentType aContentType);
        void errorLoadContentByType(ContentType aContentType);
    }
}
