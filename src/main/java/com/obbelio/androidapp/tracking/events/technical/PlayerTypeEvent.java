/*
 * Holds one player type string and writes it into the shared GlobalTrackingInfo when updateState
 * runs; the cast events later read it back from there through getPlayerType.
 */
package com.obbelio.androidapp.tracking.events.technical;

import com.obbelio.androidapp.tracking.state.GlobalTrackingInfo;
import com.obbelio.androidapp.tracking.state.StateEvent;

public final class PlayerTypeEvent implements StateEvent {

    private final String playerType;

    public PlayerTypeEvent(final String aPlayerType) {
        playerType = aPlayerType;
    }

    @Override
    public void updateState(final GlobalTrackingInfo aGlobalTrackingInfo) {

        aGlobalTrackingInfo.setPlayerType(playerType);
    }

    public String getPlayerType() {
        return playerType;
    }
}
