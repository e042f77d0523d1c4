/*
 * Fetches one series by origin id, a filtered and paged series list, and a series' full or
 * upcoming episodes. Every call sends the device token in the Auth-Token header.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.Episode;
import com.obbelio.android.data.api.model.Serie;
import com.obbelio.android.data.api.model.SeriesPage;
import com.obbelio.android.data.api.model.SortOrder;
import com.obbelio.android.data.api.model.VODType;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface SeriesService {

    @GET("/series/{originId}")
    Observable<Serie> getSerieByOriginId(@Header("Auth-Token") final String deviceToken,
                                         @Path("originId") final String originId);

    /**
     * Filters mirror the movies list, plus isFinished. isFinished is a String, so callers pass its
     * text form, such as "true", or null to omit it. List filters repeat the parameter once per
     * item, and any null value is left out of the URL.
     */
    @GET("/series")
    Observable<SeriesPage> getSeries(@Header("Auth-Token") final String deviceToken,
                                     @Query("genreId") final List<String> genresId,
                                     @Query("excludeGenreIds") final List<String> excludeGenresId,
                                     @Query("language") final String language,
                                     @Query("sortOrder") final SortOrder sorting,
                                     @Query("isFinished") final String isFinished,
                                     @Query("vodTypes") final List<VODType> vodTypes,
                                     @Query("channelId") final String channelId,
                                     @Query("pageIndex") final String pageIndex,
                                     @Query("pageSize") final String pageSize);

    /**
     * serieId fills the path as given and must not be null; the whole episode list comes back in
     * one response, with no paging parameters.
     */
    @GET("/series/{serieId}/episodes")
    Observable<List<Episode>> getEpisodes(@Header("Auth-Token") final String deviceToken,
                                          @Path("serieId") String serieId);

    /**
     * Same path as getEpisodes with an upcoming suffix; it takes the same token and series id and
     * emits only episodes the server marks as upcoming.
     */
    @GET("/series/{serieId}/episodes/upcoming")
    Observable<List<Episode>> getUpcomingEpisodes(@Header("Auth-Token") final String deviceToken,
                                          @Path("serieId") String serieId);
}
