/*
 * Lists video assets across content types in pages, filtered by genre, type, language and channel
 * and ordered by a sort order, with the device token in the Auth-Token header.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.SortOrder;
import com.obbelio.android.data.api.model.VideoAssetsPage;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

import rx.Observable;

public interface VideoAssetsService {

    /**
     * The contentTypes argument goes out as the movieTypes parameter, once per item, as its string
     * form. A null list, language, channelId or sorting drops that parameter, while pageIndex and
     * pageSize arrive as ready-formatted strings.
     */
    @GET("/video-assets")
    Observable<VideoAssetsPage> getVideoAssets(@Header("Auth-Token") final String deviceToken,
                                                @Query("genreId") final List<String> genreIds,
                                                @Query("movieTypes") final List<ContentType> contentTypes,
                                                @Query("language") final String language,
                                                @Query("sortOrder") final SortOrder sorting,
                                                @Query("channelId") final String channelId,
                                                @Query("pageIndex") final String pageIndex,
                                                @Query("pageSize") final String pageSize);

}
