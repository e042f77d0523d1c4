/*
 * Fetches country data with one GET of the endpoint's root path.
 */
package com.obbelio.android.data.api.services;

import com.obbelio.android.data.api.model.CountryData;

import retrofit.http.GET;

import rx.Observable;

public interface CountryCodeService {
    @GET("/")
    Observable<CountryData> loadCountryCode();
}
