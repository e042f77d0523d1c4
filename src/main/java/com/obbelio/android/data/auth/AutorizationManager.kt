/*
 * Manages a user session against a token service and a user service: it obtains and caches an auth
 * token, uses it for login, registration, social login, password and profile calls, and stores the
 * resulting user. Most actions follow one chain: get a token (cached unless forced), call the user
 * service, store any returned refresh token, force a new auth token, fetch the profile and save it
 * as the current user. The refresh token, auth token and persisted user are shared state, read and
 * written by these chains through autorizationPreferences and User. Errors from the user-service
 * call are reported through uiHandler and then swallowed, while errors at other steps reach the
 * subscriber's error handler in most methods. Results reach the UI only through callback.
 */
package com.obbelio.android.data.auth

import android.os.Handler

import org.json.JSONObject

import retrofit.RetrofitError
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedFile

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class AutorizationManager(private val autorizationPreferences: AutorizationPreferences,
                          private val tokenRequest: TokenRequest,
                          private val tokenService: TokenService,
                          private val userService: UserService,
                          private val uiHandler: Handler) : UserManager {


    /**
     * Result of parseError: type and path stay null, and message keeps its default, unless a 400
     * or 401 body could be read.
     */
    class UserServiceError(var type: String? = null,
                           var path: String? = null,
                           var message: String = "Ops!!! Error")


    /**
     * Starts from the persisted user, so a session saved by saveUser survives a new instance.
     */
    override var user: User? = User.restore()

    /**
     * Reads the preference on every access, so a token stored by tokenRequestObservable is seen on
     * the next call; when none is stored it is empty, which makes getToken fall through to a
     * request.
     */
    private val authToken: Observable<AuthToken>
        get() = if (autorizationPreferences.authToken != null) Observable.just(autorizationPreferences.authToken) else Observable.empty()

    private val isUserLogged: Boolean
        get() = user != null


    /**
     * Every outcome is reported through this; while it is null, results and errors are dropped
     * without notice.
     */
    override var callback: UserManager.Callback? = null


    // HTTP statuses after which the token is requested again
    private val tokenRerequestCodes = listOf(400, 401, 403, 500)


    /**
     * The lock is held only while the Observable is built, and that includes the write of the
     * refresh token into the shared tokenRequest.
     */
    @Synchronized
    fun getToken(aForce: Boolean): Observable<AuthToken> {

        // With a stored token and aForce false, the stored token is emitted with no request. With
        // aForce true, a new request is made even if a token is stored.
        return if (aForce) tokenRequestObservable else authToken.switchIfEmpty(tokenRequestObservable)
    }


    /**
     * Each read builds a new chain, and the refresh token is copied into tokenRequest at that
     * moment, not at subscription.
     */
    private val tokenRequestObservable: Observable<AuthToken>
        get() {
            return tokenRequest
                    .apply { refreshToken = autorizationPreferences.refreshToken }
                    .let { tokenService.getAuthToken(it) }
                    .onErrorResumeNext { throwable ->
                        return@onErrorResumeNext if (
                                throwable is RetrofitError && throwable.kind == RetrofitError.Kind.HTTP
                                && throwable.response != null && throwable.response.status in tokenRerequestCodes
                                && autorizationPreferences.refreshToken != null) {
                            // A 400, 401, 403 or 500 on the token call means the session is no
                            // longer valid, so the user and the refresh token are dropped before
                            // asking again.
                            user = null
                            autorizationPreferences.refreshToken = null
                            // Reading the getter again builds a new request, without a refresh
                            // token, so only one attempt follows. A listed status on a request
                            // without one, and any other error, is passed on unchanged.
                            tokenRequestObservable
                        } else Observable.error(throwable)
                    }
                    .doOnNext {
                        // Caching the token here lets later getToken(false) calls reuse it through
                        // authToken.
                        autorizationPreferences.authToken = it
                    }
        }


    override fun login(email: String, password: String) {
        // If a user is already set, nothing runs and no callback fires.
        if (!isUserLogged) {
            getToken(false)
                    .concatMap {
                        // Errors from this call are reported here and replaced by an empty stream.
                        // Because of that, the steps below are skipped and the outer error handler
                        // is not reached for them.
                        userService
                                .login(it.token, LoginRequest(email, password))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError {
                                    val error = parseError(it)
                                    uiHandler.post {
                                        Timber.w(it, "Login error : " + error.message)
                                        callback?.onLoginFailed(error.message)
                                    }

                                }

                                .onErrorResumeNext { Observable.empty<RefreshKeyResponse>() }
                    }

                    .doOnNext { autorizationPreferences.refreshToken = it.refreshToken }
                    .observeOn(Schedulers.io())
                    .concatMap { getToken(true) }
                    .concatMap { userService.profile(it.token) }
                    .map { saveUser(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { callback?.onUserLogin(user!!) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { callback?.onLoginFailed(parseError(it).message) })
        }
    }

    /**
     * Returns Unit, so the steps after map receive no profile, and the callbacks read the user
     * field instead.
     */
    private fun saveUser(obbelioProfile: ObbelioProfile) {
        // Profile fields are null when profile is null. The providers become a set, so two
        // identities with the same provider give one entry, and null identities are skipped.
        user = User(obbelioProfile.id,
                obbelioProfile.email,
                obbelioProfile.profile?.nickname,
                obbelioProfile.profile?.firstName,
                obbelioProfile.profile?.lastName,
                obbelioProfile.profile?.photoUrl,
                obbelioProfile.identities.filterNotNull().map { it.provider }.toSet())
        // Persisting here is what User.restore reads back at construction.
        User.save(user!!)
    }

    /**
     * Same chain as login, with onRegisterFailed for errors and onUserRegister once the profile is
     * saved.
     */
    override fun register(email: String, password: String, nickname: String, firstName: String?, lastName: String?) {
        if (!isUserLogged) {
            getToken(false)
                    .concatMap {
                        userService
                                .register(it.token, RegisterRequest(email, password, ProfileRequest(nickname, firstName, lastName)))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError {
                                    val error = parseError(it)
                                    uiHandler.post {
                                        Timber.w(it, "Register error : $ " + error.message)
                                        callback?.onRegisterFailed(error.message)
                                    }
                                }
                                .onErrorResumeNext { Observable.empty<RefreshKeyResponse>() }
                    }
                    .doOnNext { autorizationPreferences.refreshToken = it.refreshToken }
                    .observeOn(Schedulers.io())
                    .concatMap { getToken(true) }
                    .concatMap { userService.profile(it.token) }
                    .map { saveUser(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { callback?.onUserRegister(user!!) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { callback?.onRegisterFailed(parseError(it).message) })
        }
    }

    /**
     * Turns any error into a UserServiceError. Only HTTP 400 and 401 responses have their body
     * read; any other error returns the defaults.
     */
    fun parseError(error: Throwable): UserServiceError {
        val parsedError = UserServiceError()
        if (error is RetrofitError && error.kind == RetrofitError.Kind.HTTP && error.response != null && (error.response.status == 400 || error.response.status == 401)) {
            try {
                // A body that is not a TypedByteArray throws here, and the catch below keeps the
                // defaults.
                val errorJson = JSONObject(String((error.response.body as TypedByteArray).bytes))
                Timber.w(error, "Error Json : " + errorJson)
                // Only the first entry is used. For example, a first entry with Type "required",
                // Path "email" and any Message fills all three fields, and loginSocial then asks
                // for the email. A missing "Errors" key throws in org.json, and an empty array
                // leaves the defaults.
                val errors = errorJson.getJSONArray("Errors")
                if (errors != null && errors.length() > 0) {
                    parsedError.type = errors.getJSONObject(0).getString("Type")
                    parsedError.path = errors.getJSONObject(0).getString("Path")
                    parsedError.message = errors.getJSONObject(0).getString("Message")
                }
            } catch (e: Exception) {
                // Fields set before a failing getString keep their values, so type can be set
                // while message is still the default.
                Timber.w(e, "Error body could not be parsed")
            }
        }

        return parsedError
    }

    /**
     * Local state is cleared at once, before any network result, so the session is gone even if
     * the request below fails.
     */
    override fun logout() {
        if (isUserLogged) {
            val lastUser = user
            user = null
            autorizationPreferences.refreshToken = null
            autorizationPreferences.authToken = null
            User.clean()
            // With the refresh token cleared, the forced request carries none, and the retry in
            // tokenRequestObservable cannot apply. On failure the stream ends empty, so onLogout
            // is not called.
            getToken(true)
                    .onErrorResumeNext { Observable.empty<AuthToken>() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { callback?.onLogout(lastUser) }
        }
    }

    /**
     * Unlike login, this runs whether or not a user is set. Success only reports
     * onPasswordReseted; no token or user is stored.
     */
    override fun forgetPassword(email: String) {


        getToken(false)
                .concatMap {
                    userService
                            .forgotPassword(it.token, ForgotPasswordRequest(email))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError {
                                val error = parseError(it)
                                uiHandler.post {
                                    Timber.w(it, "Forgot password error : " + error.message)
                                    callback?.onError(error.message)
                                }
                            }
                            .onErrorResumeNext { Observable.empty<ForgotPasswordResponse>() }
                }

                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { callback?.onPasswordReseted() }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { callback?.onError(parseError(it).message) })

    }

    /**
     * The response carries a new refresh token, which is stored before forcing a new auth token
     * and reloading the profile. Errors go to onError.
     */
    override fun changePassword(oldPassword: String, newPassword: String) {

        getToken(false)
                .concatMap {
                    userService
                            .changePassword(it.token, ChangePasswordRequest(oldPassword, newPassword))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError {
                                val error = parseError(it)
                                uiHandler.post {
                                    Timber.w(it, "Change password error : " + error.message)
                                    callback?.onError(error.message)
                                }
                            }
                            .onErrorResumeNext { Observable.empty<RefreshKeyResponse>() }
                }
                .doOnNext { autorizationPreferences.refreshToken = it.refreshToken }
                .observeOn(Schedulers.io())
                .concatMap { getToken(true) }
                .concatMap { userService.profile(it.token) }
                .map { saveUser(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { callback?.onPasswordChanged() }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { callback?.onError(parseError(it).message) })
    }

    /**
     * No refresh token is returned here, so the forced token request uses the one already stored,
     * and the profile is reloaded to refresh user.
     */
    override fun updateProfile(firstName: String?, lastName: String?, nickname: String) {
        getToken(false)
                .concatMap {
                    userService
                            .updateProfile(it.token, ProfileRequest(nickname, firstName, lastName))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError {
                                val error = parseError(it)
                                uiHandler.post {
                                    Timber.w(it, "Update profile error : " + error.message)
                                    callback?.onError(error.message)
                                }
                            }
                            .onErrorResumeNext { Observable.empty<RefreshKeyResponse>() }
                }

                .observeOn(Schedulers.io())
                .concatMap { getToken(true) }
                .concatMap { userService.profile(it.token) }
                .map { saveUser(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { callback?.onProfileUpdated() }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { callback?.onError(parseError(it).message) })

    }

    /**
     * Same chain as updateProfile, with the file sent as is and onPhotoUpdated reported after the
     * profile reload.
     */
    override fun updatePhoto(photo: TypedFile) {
        getToken(false)
                .concatMap {
                    userService
                            .updatePhoto(it.token, photo)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError {
                                val error = parseError(it)
                                uiHandler.post {
                                    Timber.w(it, "Update photo error : " + error.message)
                                    callback?.onError(error.message)
                                }
                            }
                            .onErrorResumeNext { Observable.empty<RefreshKeyResponse>() }
                }

                .observeOn(Schedulers.io())
                .concatMap { getToken(true) }
                .concatMap { userService.profile(it.token) }
                .map { saveUser(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { callback?.onPhotoUpdated() }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { callback?.onError(parseError(it).message) })

    }

    /**
     * Skipped when a user is already set. Otherwise it follows the login chain, with the social
     * provider's token in place of a password.
     */
    override fun loginSocial(provider: SocialProvider, email: String?, socialAuthToken: String) {
        if (!isUserLogged) {
            getToken(false)
                    .concatMap {
                        userService
                                .socialLogin(it.token, LoginSocialRequest(provider, email, socialAuthToken))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError {
                                    val error = parseError(it)
                                    uiHandler.post {
                                        Timber.w(it, "Social login error : " + error.message + ",  provider : " + provider.toString())
                                        // A "required" error on path "email" sends the caller to
                                        // onEmailRequested with the same provider; every other
                                        // error is reported as a failed login.
                                        if (error.type == "required" && error.path == "email")
                                            callback?.onEmailRequested(provider)
                                        else
                                            callback?.onLoginFailed(error.message)
                                    }
                                }
                                .onErrorResumeNext { Observable.empty<RefreshKeyResponse>() }
                    }

                    .doOnNext { autorizationPreferences.refreshToken = it.refreshToken }
                    .observeOn(Schedulers.io())
                    .concatMap { getToken(true) }
                    .concatMap { userService.profile(it.token) }
                    .map { saveUser(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { callback?.onUserLogin(user!!) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { callback?.onLoginFailed(parseError(it).message) })


        }

    }


}
