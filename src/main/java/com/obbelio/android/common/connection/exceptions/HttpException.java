/*
 * Builds a checked exception for a failed HTTP call to the server. Its message lists the URL,
 * status, reason, body, headers and country, and the Retrofit error is exposed both as the cause
 * and as a public field.
 */
package com.obbelio.android.common.connection.exceptions;

import retrofit.RetrofitError;

/**
 * Thrown when an HTTP request to the server fails
 */
public class HttpException extends Exception {

    /**
     * Holds the same object as getCause(), typed so that callers can read the response without
     * casting.
     */
    public final RetrofitError retrofitError;

    public static HttpException createHttpException(RetrofitError aError, String aCountry) {
        final StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("Http connection error : ").append("\n")
                .append("Url : ").append(aError.getUrl()).append("\n")
                .append("Status: ").append(aError.getResponse().getStatus()).append("\n")
                .append("Reason : ").append(aError.getResponse().getReason()).append("\n")
                .append("Body : ").append(aError.getResponse().getBody()).append("\n")
                .append("Headers : ").append(aError.getResponse().getHeaders()).append("\n")
                .append("Country : ").append(aCountry).append("\n");
        return new HttpException(messageBuilder.toString(), aError);
    }

    public HttpException(String detailMessage, RetrofitError aRetrofitError) {
        super(detailMessage, aRetrofitError);
        retrofitError = aRetrofitError;
    }
}
