/*
 * Builds an unchecked exception for a server that could not be reached, with a two-line message
 * naming the URL and the caller's country, and the Retrofit error as its cause.
 */
package com.obbelio.android.common.connection.exceptions;

import retrofit.RetrofitError;

/**
 * Thrown when server can't be reached
 */
public class NetworkException extends RuntimeException {

    public static NetworkException createException(RetrofitError aError, String aCountry) {
        final StringBuilder messageBuilder = new StringBuilder();
        // Reads only the URL from the error, never its response.
        messageBuilder.append("Can't connect to : ").append(aError.getUrl()).append("\n")
                .append("from country : ").append(aCountry).append("\n");
        return new NetworkException(messageBuilder.toString(), aError);
    }

    public NetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
