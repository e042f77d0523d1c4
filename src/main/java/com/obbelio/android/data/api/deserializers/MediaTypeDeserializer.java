/*
 * Maps a JSON string to the MediaType constant whose MIME type equals it exactly, checking
 * constants in declaration order; when none match, the field becomes null rather than failing the
 * parse.
 */
package com.obbelio.android.data.api.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.obbelio.android.data.api.model.MediaType;

import java.lang.reflect.Type;

public class MediaTypeDeserializer implements JsonDeserializer<MediaType> {
	@Override
	public MediaType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		for(MediaType type : MediaType.values()){
            if(type.getMimeType().equals(json.getAsString())) return type;
		}
        return null;
	}
}
