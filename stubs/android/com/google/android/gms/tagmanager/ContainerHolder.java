/*
 * Stand-in for com.google.android.gms.tagmanager.ContainerHolder of Google Tag Manager v4 (see
 * TagManager).
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result, Releasable {
    Container getContainer();

    /**
     * Asks for a newer container; there is no container server here, so the held one stays.
     */
    void refresh();
}
