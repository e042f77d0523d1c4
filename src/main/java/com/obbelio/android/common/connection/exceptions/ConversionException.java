/*
 * Builds an unchecked exception for a Retrofit response that could not be converted. Its
 * multi-line message lists the request URL, the response status, reason, body and headers, and the
 * caller's country, and the Retrofit error is kept as the cause.
 */
package com.obbelio.android.common.connection.exceptions;

import retrofit.RetrofitError;

/**
 * Thrown when response conversion fails
 */
public class ConversionException extends RuntimeException {

    /**
     * Expects aError to carry a response, since the status, reason, body and headers are all read
     * from it.
     */
    public static ConversionException createConversionException(RetrofitError aError, String aCountry) {
        final StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("Error of response conversion : ").append("\n")
                .append("Url : ").append(aError.getUrl()).append("\n")
                .append("Status: ").append(aError.getResponse().getStatus()).append("\n")
                .append("Reason : ").append(aError.getResponse().getReason()).append("\n")
                .append("Body : ").append(aError.getResponse().getBody()).append("\n")
                .append("Headers : ").append(aError.getResponse().getHeaders()).append("\n")
                .append("Country : ").append(aCountry).append("\n");
        return new ConversionException(messageBuilder.toString(), aError);
    }

    public ConversionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
