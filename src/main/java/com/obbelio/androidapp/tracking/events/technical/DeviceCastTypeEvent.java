/*
 * State event that records a device cast type: when applied, it copies the string given at
 * construction into the global tracking info.
 */
package com.obbelio.androidapp.tracking.events.technical;

import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;
import com.obbelio.androidapp.tracking.state.StateEvent;

public final class DeviceCastTypeEvent implements StateEvent {


    public DeviceCastTypeEvent(String aDeviceCastType) {

        deviceCastType = aDeviceCastType;
    }

    private final String deviceCastType;

    @Override
    public void updateState(GlobalTrackingInfo aGlobalTrackingInfo) {
        aGlobalTrackingInfo.setDeviceCastType(deviceCastType);
    }
}
