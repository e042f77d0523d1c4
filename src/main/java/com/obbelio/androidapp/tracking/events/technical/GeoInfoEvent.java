/*
 * Carries a country code and an IP address and, as a StateEvent, writes both into the shared
 * GlobalTrackingInfo as given; it builds no outgoing tracking payload of its own.
 */
package com.obbelio.androidapp.tracking.events.technical;

import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;
import com.obbelio.androidapp.tracking.state.StateEvent;

public final class GeoInfoEvent implements StateEvent {

    private final String countryCode;
    private final String ipAddress;

    public GeoInfoEvent(final String aCountryCode, final String aIpAddress) {
        countryCode = aCountryCode;
        ipAddress = aIpAddress;
    }

    @Override
    public void updateState(final GlobalTrackingInfo aGlobalTrackingInfo) {

        aGlobalTrackingInfo.setCountryCode(countryCode);
        aGlobalTrackingInfo.setUserIp(ipAddress);
    }
}
