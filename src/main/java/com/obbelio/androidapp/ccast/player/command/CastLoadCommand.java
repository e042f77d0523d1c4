/*
 * Builds the load message by serializing the request object with Gson into a JSON object and then
 * adding the command field to it, instead of starting from the base object.
 */
package com.obbelio.androidapp.ccast.player.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.obbelio.androidapp.ccast.player.CastRequest;

public class CastLoadCommand extends CastCommand {
	private CastRequest mMediaInfo;
	private Gson mGson;

	public CastLoadCommand(CastRequest MediaInfo) {
		super(COMMAND_LOAD);
		mMediaInfo = MediaInfo;
		GsonBuilder gb = new GsonBuilder();
		gb.setPrettyPrinting();
		mGson = gb.create();
	}

	@Override
	protected JsonObject getJsonObject() {
		// A null request serializes to JsonNull, and getAsJsonObject then throws
		// IllegalStateException; any command property already in the request is overwritten.
		JsonObject mi = mGson.toJsonTree(mMediaInfo).getAsJsonObject();
		mi.addProperty("command", mCommand);
		return mi;
	}

}
