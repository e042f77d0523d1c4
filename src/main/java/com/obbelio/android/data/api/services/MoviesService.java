/*
 * Fetches a single movie by origin id or a filtered, paged list of movies, always sending the
 * device token in the Auth-Token header.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.Movie;
import com.obbelio.android.data.api.model.MoviesPage;
import com.obbelio.android.data.api.model.SortOrder;
import com.obbelio.android.data.api.model.VODType;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface MoviesService {

    /**
     * originId is URL-encoded into one path segment.
     */
    @GET("/movies/{originId}")
    Observable<Movie> getMovieByOriginId(@Header("Auth-Token") final String deviceToken,
                                         @Path("originId") final String originId);

    /**
     * Each filter is optional, because Retrofit omits a query parameter whose value is null. A
     * list is sent as one repeated parameter per item, so genresId ["3","7"] becomes
     * genreId=3&genreId=7. SortOrder and VODType go into the URL as their string form. pageIndex
     * and pageSize are Strings, so callers format the numbers themselves.
     */
    @GET("/movies")
    Observable<MoviesPage> getMovies(@Header("Auth-Token") final String deviceToken,
                                     @Query("genreId") final List<String> genresId,
                                     @Query("excludeGenreIds") final List<String> excludeGenresId,
                                     @Query("language") final String language,
                                     @Query("sortOrder") final SortOrder sorting,
                                     @Query("vodTypes") final List<VODType> vodTypes,
                                     @Query("channelId") final String channelId,
                                     @Query("pageIndex") final String pageIndex,
                                     @Query("pageSize") final String pageSize);

}
