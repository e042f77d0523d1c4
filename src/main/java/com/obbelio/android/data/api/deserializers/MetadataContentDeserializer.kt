/*
 * Parses MetadataContent in the same two-pass way: the supplied gson reads the object, then reads
 * its "Data" member as the class named by dataType.clazz. Unlike FeedItemDeserializer, dataType
 * gets no Unknown fallback before its clazz is used. Any failure in either pass is logged and
 * returns null, discarding the whole content.
 */
package com.obbelio.android.data.api.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.obbelio.android.data.api.model.Metadata
import com.obbelio.android.data.api.model.MetadataContent
import java.lang.reflect.Type
import timber.log.Timber

class MetadataContentDeserializer(val gson: Gson) : JsonDeserializer<MetadataContent> {

    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type, context: JsonDeserializationContext): MetadataContent? {
        try {
            val content = gson.fromJson<MetadataContent>(jsonElement, MetadataContent::class.java)
            content.data = gson.fromJson<Metadata>(jsonElement.asJsonObject.get("Data"), content.dataType.clazz)

            return content
        }
        catch (e: Exception) {
            Timber.e(e, "An exception happened during parsing Metadata")
            return null
        }
    }
}
