package com.obbelio.android;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's DefaultHttpClient: Android's own Apache HTTP library plans its routes through the
 * system's ProxySelector (so it honours http.proxyHost), where the JVM's httpclient 4.0.3 ignores
 * it. Registered for every test in robolectric.properties.
 */
@Implements(DefaultHttpClient.class)
public class ShadowPlatformHttpClient {

    @RealObject
    private DefaultHttpClient realClient;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(realClient.getConnectionManager().getSchemeRegistry(), null);
    }
}
