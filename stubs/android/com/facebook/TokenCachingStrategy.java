/*
 * Stand-in for com.facebook.TokenCachingStrategy of the Facebook Android SDK 3.x: where a
 * Session keeps its token (see Session).
 */
package com.facebook;

import android.os.Bundle;

public abstract class TokenCachingStrategy {

    public static final String TOKEN_KEY = "com.facebook.TokenCachingStrategy.Token";
    public static final String EXPIRATION_DATE_KEY = "com.facebook.TokenCachingStrategy.ExpirationDate";

    public abstract Bundle load();

    public abstract void save(Bundle bundle);

    public abstract void clear();
}
