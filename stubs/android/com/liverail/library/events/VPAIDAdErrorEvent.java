/*
 * Stand-in for com.liverail.library.events.VPAIDAdErrorEvent of the LiveRail ad SDK (see AdView).
 */
package com.liverail.library.events;

public class VPAIDAdErrorEvent extends VPAIDEvent {

    private final String message;

    public VPAIDAdErrorEvent(String message) {
        super("AdError");
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
