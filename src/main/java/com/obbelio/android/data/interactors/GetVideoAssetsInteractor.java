/*
 * Fetches one page of video assets filtered by genre, content type, language, sort order and
 * channel, and wraps the response in a PaginationResult. ContentType.VideoAssets is expanded into
 * Movie and Serie before the request; any other type is sent alone. Page index and size go to the
 * service as strings.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.api.model.VideoAssetsPage;
import com.obbelio.android.data.api.services.VideoAssetsService;
import com.obbelio.android.data.interactors.request.Page;
import com.obbelio.android.data.interactors.request.PaginationRequest;
import com.obbelio.android.data.interactors.request.VideoAssetsFilterParams;
import com.obbelio.android.data.interactors.results.PaginationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetVideoAssetsInteractor extends
        BaseBackendInteractor<PaginationRequest<VideoAssetsFilterParams>, PaginationResult<VideoAsset>> {

    private VideoAssetsService mVideoAssetsService;

    protected GetVideoAssetsInteractor(VideoAssetsService aVideoAssetsService) {
        mVideoAssetsService = aVideoAssetsService;
    }

    @Override
    protected Observable<PaginationResult<VideoAsset>> getInteractorObservable(String aToken, PaginationRequest<VideoAssetsFilterParams> aRequest) {

        VideoAssetsFilterParams filterParams = aRequest.getFilter();

        List<ContentType> contentTypes;
        // VideoAssets acts as an umbrella value. A filter of VideoAssets sends [Movie, Serie],
        // while a filter of Movie sends [Movie] alone.
        if (filterParams.getContentType() == ContentType.VideoAssets) {
            // Double-brace initialisation creates an anonymous ArrayList subclass. The list is
            // mutable, whereas the singletonList in the other branch is immutable.
            contentTypes = new ArrayList<ContentType>() {{
                add(ContentType.Movie);
                add(ContentType.Serie);
            }};
        } else {
            contentTypes = Collections.singletonList(filterParams.getContentType());
        }

        // Final so the mapper below can capture it and echo the requested page in the result.
        final Page page = aRequest.getPage();
        return mVideoAssetsService.getVideoAssets(
                aToken,
                filterParams.getGenreIds(),
                contentTypes,
                filterParams.getLanguage(),
                filterParams.getSortOrder(),
                filterParams.getChannelId(),
                String.valueOf(page.getPageIndex()),
                String.valueOf(page.getPageSize())).map(new Func1<VideoAssetsPage, PaginationResult<VideoAsset>>() {
            @Override
            public PaginationResult<VideoAsset> call(VideoAssetsPage aVideoAssetsPage) {
                return new PaginationResult<>(page, aVideoAssetsPage.getTotal(), aVideoAssetsPage.getItems());
            }
        });
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.TIMED_CACHED_MODE;
    }
}
