/*
 * Control message that carries only the PAUSE command, with no extra fields.
 */
package com.obbelio.androidapp.ccast.player.command;

public class CastPauseCommand extends CastCommand {
	public CastPauseCommand() {
		super(COMMAND_PAUSE);
	}
}
