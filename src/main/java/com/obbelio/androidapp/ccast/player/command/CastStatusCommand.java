/*
 * Asks the player for its status; the message carries only the command field.
 */
package com.obbelio.androidapp.ccast.player.command;

public class CastStatusCommand extends CastCommand {
	public CastStatusCommand() {
		super(COMMAND_GET_STATUS);
	}
}
