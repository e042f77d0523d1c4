/*
 * Enumerates the backend targets, each with fixed API and token base URLs plus a CMS type that can
 * be switched. The CMS URL is resolved from that type on every call, so switching it redirects
 * only CMS requests.
 */
package com.obbelio.androidapp.config;

import com.obbelio.android.data.BackendConfiguration;

/**
 * The backend targets the app can talk to. The CMS of either target can be switched between the
 * live and the test CMS.
 */
public enum BackendApiConfig implements BackendConfiguration {

    LIVE("http://api.obbelio.example", "http://token.obbelio.example", CmsType.LIVE),
    TEST("http://api-test.obbelio.example", "http://token-test.obbelio.example", CmsType.TEST);

    /**
     * Each CMS type carries its own base URL, which only getCmsApiUrl reads.
     */
    public enum CmsType {
        LIVE("http://cms.obbelio.example"),
        TEST("http://cms-test.obbelio.example");

        private final String mUrl;

        CmsType(String aUrl) {
            mUrl = aUrl;
        }
    }

    private final String mApiUrl;
    private final String mTokenApiUrl;
    /**
     * Not final, so setCmsType replaces it on the shared enum constant, and every holder of that
     * target sees the change for the rest of the process.
     */
    private CmsType mCmsType;

    BackendApiConfig(String aApiUrl, String aTokenApiUrl, CmsType aCmsType) {
        mApiUrl = aApiUrl;
        mTokenApiUrl = aTokenApiUrl;
        mCmsType = aCmsType;
    }

    public void setCmsType(CmsType aCmsType) {
        mCmsType = aCmsType;
    }

    @Override
    public String getApiUrl() {
        return mApiUrl;
    }

    @Override
    public String getCmsApiUrl() {
        // Looked up on each call, so a switch applies to the next request; for example, TEST after
        // setCmsType(CmsType.LIVE) returns the live CMS URL.
        return mCmsType.mUrl;
    }

    @Override
    public String getTokenApiUrl() {
        return mTokenApiUrl;
    }

    @Override
    public String getApiKey() {
        return "android";
    }

    @Override
    public String getApiSecret() {
        return "android-secret";
    }
}
