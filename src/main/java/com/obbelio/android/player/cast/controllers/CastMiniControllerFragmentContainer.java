/*
 * Contract for a host that can show, hide and check enabling of the mini controller.
 */
package com.obbelio.android.player.cast.controllers;

public interface CastMiniControllerFragmentContainer {
	void hideMiniController();

	void showMiniController();

	boolean isMiniControllerEnable();
}
