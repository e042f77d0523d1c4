/*
 * Requests the videos for one id through VideoService, passing media types, bitrate, language and
 * subtitle from VideoRequestParams. The bitrate enum is sent as its code, or as null when none is
 * set. The base class is told not to cache results.
 */
package com.obbelio.android.data.interactors;

import com.obbelio.android.data.api.model.Video;
import com.obbelio.android.data.api.services.VideoService;
import com.obbelio.android.data.interactors.request.VideoRequestParams;

import java.util.List;

import rx.Observable;

public class GetVideoInteractor extends BaseBackendInteractor<VideoRequestParams, List<Video>> {

    private VideoService mVideoService;

    protected GetVideoInteractor(VideoService aVideoService) {
        mVideoService = aVideoService;
    }

    @Override
    protected Observable<List<Video>> getInteractorObservable(final String aToken, VideoRequestParams aParams) {

        return mVideoService.getVideos(
                aToken,
                aParams.getId(),
                aParams.getMediaTypes(),
                aParams.getVideoBitrate() != null ? aParams.getVideoBitrate().getCode() : null,
                aParams.getLanguage(),
                aParams.getSubtitle()
        );
    }

    @Override
    protected CacheProcessingMode getCacheMode() {
        return CacheProcessingMode.NOT_CACHED_MODE;
    }
}
