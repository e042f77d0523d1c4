/*
 * Declares the Retrofit endpoints for user accounts, each returning an RxJava Observable of the
 * parsed reply. Every call passes its token as the Auth-Token header. Most calls answer with a
 * RefreshKeyResponse, while profile reads an ObbelioProfile and forgotPassword returns its own
 * response type.
 */
package com.obbelio.android.data.auth

import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.Header
import retrofit.http.Multipart
import retrofit.http.POST
import retrofit.http.Part
import retrofit.mime.TypedFile
import rx.Observable

interface UserService {

    /**
     * Even the sign-in calls (login, socialLogin and register) take a non-null Auth-Token value.
     */
    @POST("/users/login")
    fun login(@Header("Auth-Token") authToken: String, @Body loginRequest: LoginRequest): Observable<RefreshKeyResponse>

    @POST("/users/login-social")
    fun socialLogin(@Header("Auth-Token") authToken: String, @Body loginRequest: LoginSocialRequest): Observable<RefreshKeyResponse>

    @POST("/users/reset-password")
    fun resetPassword(@Header("Auth-Token") authToken: String, @Body resetPasswordRequest: ResetPasswordRequest): Observable<RefreshKeyResponse>

    @POST("/users")
    fun register(@Header("Auth-Token") authToken: String, @Body registerRequest: RegisterRequest): Observable<RefreshKeyResponse>

    @GET("/users/profile")
    fun profile(@Header("Auth-Token") authToken: String): Observable<ObbelioProfile>

    @POST("/users/change-password")
    fun changePassword(@Header("Auth-Token") authToken: String, @Body changePassword: ChangePasswordRequest): Observable<RefreshKeyResponse>

    @POST("/users/change-email")
    fun changeEmail(@Header("Auth-Token") authToken: String, @Body changeEmail: ChangeEmailRequest): Observable<RefreshKeyResponse>

    @POST("/users/forgot-password")
    fun forgotPassword(@Header("Auth-Token") authToken: String, @Body forgotPasswordRequest: ForgotPasswordRequest): Observable<ForgotPasswordResponse>

    /**
     * This shares the /users/profile path with profile; POST updates the profile, while GET reads
     * it.
     */
    @POST("/users/profile")
    fun updateProfile(@Header("Auth-Token") authToken: String, @Body profileRequest: ProfileRequest): Observable<RefreshKeyResponse>

    /**
     * Sent as a multipart body whose file part is named images.
     */
    @Multipart
    @POST("/users/profile/photo")
    fun updatePhoto(@Header("Auth-Token") authToken: String, @Part( "images") file: TypedFile) : Observable<RefreshKeyResponse>
}
