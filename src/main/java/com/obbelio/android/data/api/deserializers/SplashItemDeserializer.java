/*
 * Chooses the concrete SplashItem subclass from the JSON object's type field and parses the whole
 * object into that class.
 */
package com.obbelio.android.data.api.deserializers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.obbelio.android.data.api.model.SplashItem;
import com.obbelio.android.data.api.model.SplashItemType;

import java.lang.reflect.Type;

public class SplashItemDeserializer implements JsonDeserializer<SplashItem> {
    private static final String TYPE_KEY = "type";
    /**
     * A default Gson with no adapters registered, so the nested parse never calls back into this
     * deserializer and adapters registered on the caller's Gson do not apply to subclass fields.
     */
    private final Gson mGson;

    public SplashItemDeserializer() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        mGson = gsonBuilder.create();
    }

    @Override
    public SplashItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Precondition: json is an object whose type member is a string.
        final JsonElement typeElement = json.getAsJsonObject().get(TYPE_KEY);
        for (SplashItemType type : SplashItemType.values()) {
            // Matches the exact, case-sensitive enum constant name, so a value differing only in
            // case finds no class and the item becomes null.
            if (type.name().equals(typeElement.getAsString())) {
                return mGson.fromJson(json, type.getConvertedClass());
            }
        }
        return null;
    }
}
