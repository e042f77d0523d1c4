/*
 * Stand-in for com.liverail.library.events.VPAIDEvent of the LiveRail ad SDK (discontinued, served
 * by no registry): an event of the ad view (see AdView), named by its VPAID type.
 */
package com.liverail.library.events;

public class VPAIDEvent {

    private final String type;

    public VPAIDEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
