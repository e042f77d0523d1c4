/*
 * Wraps a single player state value so it can be passed as an event.
 */
package com.obbelio.androidapp.ui

import com.obbelio.androidapp.ui.player.state.PlayerState

class PlayerStateChangedEvent(val state: PlayerState)
