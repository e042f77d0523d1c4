/*
 * Stand-in for com.facebook.CallbackManager of the Facebook Android SDK 4.x: where the host hands
 * the results of the SDK's activities. No Facebook activity is started here, so no result is ever
 * one of its own.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
