/*
 * Stand-in for com.facebook.FacebookSdk of the Facebook Android SDK 4.x: the request codes the SDK
 * uses for its own activities (a block of 100 from 0xface).
 */
package com.facebook;

public final class FacebookSdk {
    private static final int CALLBACK_REQUEST_CODE_OFFSET = 0xface;
    private static final int MAX_REQUEST_CODE_RANGE = 100;

    private FacebookSdk() {
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_REQUEST_CODE_OFFSET
                && requestCode < CALLBACK_REQUEST_CODE_OFFSET + MAX_REQUEST_CODE_RANGE;
    }
}
