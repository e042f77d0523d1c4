/*
 * Contract for events sent by PixelEngine: a target URL plus a key/value map that becomes the
 * request's query parameters.
 */
package com.obbelio.androidapp.tracking.engine.pixel;

import com.obbelio.androidapp.tracking.events.TrackingEvent;
import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;

import java.util.Map;

public interface PixelEvent extends TrackingEvent {
    public static final String AD_PROVIDER_LIVERAIL = "liverail";

    /**
     * Each code is the short value an event puts under the "cat" query key; the ad events send
     * Ad's "ad".
     */
    enum PixelCategory {
        Page("pq"),
        PlayFile("cp"),
        Ad("ad");
        public final String code;

        private PixelCategory(String aCode) {
            code = aCode;
        }
    }

    public String getPixelTrackingUrl();

    Map<String, Object> getPixelEventDataMap(GlobalTrackingInfo aGlobalTrackingInfo);
}
