/*
 * Runs free-text searches over video assets, fetches one asset by origin id and lists assets
 * similar to one, all with the device token in the Auth-Token header. Search and similar results
 * are paged through string pageIndex and pageSize values.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.VODType;
import com.obbelio.android.data.api.model.VideoAsset;
import com.obbelio.android.data.api.model.VideoAssetsPage;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface SearchService {

    /**
     * The query text is URL-encoded into a single path segment, so "star wars" is sent as
     * /search/star%20wars/ and a slash in the text becomes %2F. A null vodTypes list or
     * audioLanguage drops that parameter.
     */
    @GET("/search/{query}/")
    Observable<VideoAssetsPage> search(@Header("Auth-Token") final String deviceToken,
                                       @Path("query") final String queryString,
                                       @Query("vodTypes") final List<VODType> vodTypes,
                                       @Query("pageIndex") final String pageIndex,
                                       @Query("pageSize") final String pageSize,
                                       @Query("audioLanguage") final String audioLanguage);

    /**
     * The same request plus an assetType filter; passing null for assetType sends exactly what the
     * shorter overload sends.
     */
    @GET("/search/{query}/")
    Observable<VideoAssetsPage> search(@Header("Auth-Token") final String deviceToken,
                                       @Path("query") final String queryString,
                                       @Query("assetType") final String assetType,
                                       @Query("vodTypes") final List<VODType> vodTypes,
                                       @Query("pageIndex") final String pageIndex,
                                       @Query("pageSize") final String pageSize,
                                       @Query("audioLanguage") final String audioLanguage);

    /**
     * Same prefix as search, but with no trailing slash; it emits a single VideoAsset rather than
     * a page.
     */
    @GET("/search/{originId}")
    Observable<VideoAsset> getContentByOriginalId(@Header("Auth-Token") final String deviceToken,
                                                       @Path("originId") final String originId);

    /**
     * Pages through assets related to originId, optionally narrowed by VOD type; a null list
     * leaves vodTypes out.
     */
    @GET("/search/{originId}/similar/")
    Observable<VideoAssetsPage> getSimilarContent(@Header("Auth-Token") final String deviceToken, 
    											@Path("originId") final String originId,
    											@Query("vodTypes") final List<VODType> vodTypes,
    											@Query("pageIndex") final String pageIndex,
    											@Query("pageSize") final String pageSize);

}
