/*
 * Retrofit interface that posts a TokenRequest to /issue and emits the AuthToken it gets back.
 */
package com.obbelio.android.data.auth

import retrofit.http.Body
import retrofit.http.POST

import rx.Observable

interface TokenService {
    @POST("/issue")
    fun getAuthToken(@Body request: TokenRequest): Observable<AuthToken>
}
