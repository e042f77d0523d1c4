/*
 * Fetches the playable videos of one movie for the requested media types, bitrate, language and
 * subtitles.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.Video;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface VideoService {

    /**
     * mediaTypes repeats the parameter for each item; subtitleCodes is sent as one string, so
     * several codes must already be joined by the caller, and null values are omitted.
     */
    @GET("/movies/{movieId}/videos")
    Observable<List<Video>> getVideos(@Header("Auth-Token") final String deviceToken,
                                      @Path("movieId") final String mepOriginalId,
                                      @Query("mediaTypes") final List<String> mediaTypes,
                                      @Query("videoBitrate") final String videoBitrate,
                                      @Query("language") final String language,
                                      @Query("subtitle") final String subtitleCodes);

}
