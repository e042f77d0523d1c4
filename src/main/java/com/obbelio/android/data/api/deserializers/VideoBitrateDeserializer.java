/*
 * Maps a JSON string to the VideoBitrate constant whose code equals it exactly, scanning in
 * declaration order; an unknown code yields null instead of a parse error.
 */
package com.obbelio.android.data.api.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.obbelio.android.data.api.model.VideoBitrate;

import java.lang.reflect.Type;

public class VideoBitrateDeserializer implements JsonDeserializer<VideoBitrate> {
	@Override
	public VideoBitrate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		for(VideoBitrate type : VideoBitrate.values()){
            if(type.getCode().equals(json.getAsString())) return type;
		}
        return null;
	}
}
