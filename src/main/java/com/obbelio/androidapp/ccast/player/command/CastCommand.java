/*
 * Base for all control messages. getJsonObject builds a JSON object whose command field names the
 * action. send turns it into a string and sends it on one fixed custom Cast namespace. Subclasses
 * override getJsonObject to add fields.
 */
package com.obbelio.androidapp.ccast.player.command;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import timber.log.Timber;

public class CastCommand {
	protected static final String COMMAND_LOAD        = "LOAD";
	protected static final String COMMAND_GET_STATUS  = "GET_STATUS";
	protected static final String COMMAND_PLAY        = "PLAY";
	protected static final String COMMAND_PAUSE       = "PAUSE";
	protected static final String COMMAND_SEEK        = "SEEK";
	protected static final String COMMAND_STOP        = "STOP";

	protected static final String COMMAND_CHANGE_LANG = "CHANGE_LANG";

	/**
	 * Protected so that subclasses which build their own JSON object, such as the load command,
	 * can still write the command field.
	 */
	protected String mCommand;

	public CastCommand(String aCommand) {
		mCommand = aCommand;
	}

	protected JsonObject getJsonObject() {
		JsonObject jObj = new JsonObject();
		jObj.addProperty("command", mCommand);
		return jObj;
	}

	/**
	 * Each call serializes again, so a command object can be sent more than once with the same
	 * body.
	 */
	public PendingResult<Status> send(GoogleApiClient aApiClient) {
		String json = getJsonObject().toString();
		Timber.d("Send command %s with body: [%s]", getClass().getSimpleName(), json);
		return Cast.CastApi.sendMessage(aApiClient,
				"urn:x-cast:com.obbelio.chromecast.crtlchannel", json);
	}
}
