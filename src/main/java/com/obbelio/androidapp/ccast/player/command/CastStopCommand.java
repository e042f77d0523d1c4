/*
 * Control message that carries only the STOP command, with no extra fields.
 */
package com.obbelio.androidapp.ccast.player.command;

public class CastStopCommand extends CastCommand {
	public CastStopCommand() {
		super(COMMAND_STOP);
	}
}
