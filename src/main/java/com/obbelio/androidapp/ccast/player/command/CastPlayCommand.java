/*
 * Control message that carries only the PLAY command, with no extra fields.
 */
package com.obbelio.androidapp.ccast.player.command;

public class CastPlayCommand extends CastCommand {
	public CastPlayCommand() {
		super(COMMAND_PLAY);
	}
}
