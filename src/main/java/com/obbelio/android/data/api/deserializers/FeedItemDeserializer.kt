/*
 * Turns a news feed JSON element into a NewsFeedItem in two passes through the supplied gson:
 * first the item itself, then its "Data" member as the concrete Metadata class that dataType
 * names. Missing type, layout and data type are set to Unknown between the passes, so later code
 * sees no null there. Any exception in either pass is logged, and the item becomes null.
 */
package com.obbelio.android.data.api.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.obbelio.android.data.api.model.Metadata
import com.obbelio.android.data.api.model.MetadataType
import com.obbelio.android.data.api.model.NewsFeedItem
import com.obbelio.android.data.api.model.NewsItemLayoutType
import com.obbelio.android.data.api.model.NewsItemType
import java.lang.reflect.Type
import timber.log.Timber

class FeedItemDeserializer(val gson: Gson) : JsonDeserializer<NewsFeedItem> {

    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type, deserializationContext: JsonDeserializationContext): NewsFeedItem? {
        try {
            val item = gson.fromJson<NewsFeedItem>(jsonElement, NewsFeedItem::class.java)
            if(item.type == null) { item.type = NewsItemType.Unknown}
            if(item.layout == null) { item.layout = NewsItemLayoutType.Unknown}
            if(item.dataType == null) { item.dataType = MetadataType.Unknown}
            if(item.dataType != MetadataType.Unknown) {
                // If "Data" is absent, get returns null, and Gson maps a null element to null
                // data.
                item.data = gson.fromJson<Metadata>(jsonElement.asJsonObject.get("Data"), item.dataType.clazz)
            }
            return item
        }
        catch (e: Exception) {
            Timber.e(e, "An exception happened during parsing Newsfeed")
            return null;
        }
    }
}
