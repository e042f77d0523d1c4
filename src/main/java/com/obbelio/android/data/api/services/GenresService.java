/*
 * Three GET calls list genres: for all content, for movies only and for series only. Each sends
 * the device token in the Auth-Token header and emits the parsed list.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.Genre;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Header;

import rx.Observable;

public interface GenresService {

    @GET("/genres")
    Observable<List<Genre>> getGenresList(@Header("Auth-Token") final String deviceToken);

    @GET("/movies/genres")
    Observable<List<Genre>> getMoviesGenresList(@Header("Auth-Token") final String deviceToken);

    @GET("/series/genres")
    Observable<List<Genre>> getSeriesGenresList(@Header("Auth-Token") final String deviceToken);
}
