/*
 * Builds the language-change message: the base command JSON plus a newIndex field with the
 * requested language index.
 */
package com.obbelio.androidapp.ccast.player.command;

import com.google.gson.JsonObject;

public class CastChangeLangCommand extends CastCommand {
	private int mNewIndex;
	public CastChangeLangCommand(int aNewIndex) {
		super(COMMAND_CHANGE_LANG);
		mNewIndex = aNewIndex;
	}

	@Override
	protected JsonObject getJsonObject() {
		JsonObject o = super.getJsonObject();
		o.addProperty("newIndex", mNewIndex);
		return o;
	}
}
