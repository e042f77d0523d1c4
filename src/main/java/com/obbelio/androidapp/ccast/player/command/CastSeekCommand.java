/*
 * Builds the seek message: the base command JSON plus currentTime, the target position in seconds
 * as given, e.g. 90 for 1:30.
 */
package com.obbelio.androidapp.ccast.player.command;

import com.google.gson.JsonObject;

public class CastSeekCommand extends CastCommand {
	private long mSeconds;

	public CastSeekCommand(long positionSec) {
		super(COMMAND_SEEK);
		mSeconds = positionSec;
	}

	@Override
	protected JsonObject getJsonObject() {
		JsonObject o = super.getJsonObject();
		o.addProperty("currentTime", mSeconds);

		return o;
	}
}
