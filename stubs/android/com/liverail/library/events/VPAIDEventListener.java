/*
 * Stand-in for com.liverail.library.events.VPAIDEventListener of the LiveRail ad SDK (see AdView).
 */
package com.liverail.library.events;

public interface VPAIDEventListener {
    void onEvent(VPAIDEvent event);
}
