/*
 * Stand-in for com.google.android.gms.tagmanager.Container of Google Tag Manager v4 (see
 * TagManager): a loaded container, named by its id.
 */
package com.google.android.gms.tagmanager;

public class Container {

    private final String containerId;

    Container(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerId() {
        return containerId;
    }
}
