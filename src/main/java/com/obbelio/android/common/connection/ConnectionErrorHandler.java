/*
 * Turns Retrofit failures into the program's own exception types and tags each one with the
 * country name from the injected CountryNameProvider. It then logs the result through Timber and
 * returns it to Retrofit in place of the original error.
 */
package com.obbelio.android.common.connection;

import com.obbelio.android.common.connection.exceptions.ConversionException;
import com.obbelio.android.common.connection.exceptions.HttpException;
import com.obbelio.android.common.connection.exceptions.NetworkException;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import timber.log.Timber;

@Singleton
public final class ConnectionErrorHandler implements ErrorHandler {

    private CountryNameProvider mCountryNameProvider;

    @Inject
    public ConnectionErrorHandler(final CountryNameProvider countryNameProvider) {
        mCountryNameProvider = countryNameProvider;
    }

    @Override
    public Throwable handleError(final RetrofitError cause) {
        // Read once per error, before the kind is checked, so the provider is queried even for
        // kinds that get no mapping.
        final String country = mCountryNameProvider.getCountry();
        // Default result: any kind not matched below keeps the original RetrofitError, which is
        // still logged and returned.
        Throwable throwable = cause;

        switch (cause.getKind()) {
            case HTTP:
                throwable = HttpException.createHttpException(cause, country);
                break;
            case CONVERSION:
                throwable = ConversionException.createConversionException(cause, country);
                break;
            case NETWORK:
                throwable = NetworkException.createException(cause, country);
                break;
        }
        Timber.e(throwable, "ConnectionError");

        return throwable;
    }
}
