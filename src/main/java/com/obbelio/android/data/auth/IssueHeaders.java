/*
 * Adds the access key and secret, given through named injection, as headers on each request it
 * intercepts.
 */
package com.obbelio.android.data.auth;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.RequestInterceptor;

/**
 * Signs the token issue requests with the application's access key and secret.
 */
public class IssueHeaders implements RequestInterceptor {

    private final String mAccessKey;
    private final String mSecret;

    @Inject
    public IssueHeaders(@Named("AccessKey") String aAccessKey, @Named("Secret") String aSecret) {
        mAccessKey = aAccessKey;
        mSecret = aSecret;
    }

    @Override
    public void intercept(RequestFacade request) {
        // The header names match the injection names, and the values are sent as given.
        request.addHeader("AccessKey", mAccessKey);
        request.addHeader("Secret", mSecret);
    }
}
