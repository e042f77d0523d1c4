/*
 * Picks a concrete Section subclass from the JSON "sectionType" value through a name-to-class
 * registry, then parses the element as that class with a private plain Gson. A missing or
 * unregistered type, or a parse error, leaves the result null. The finally block then rewrites
 * sections whose title contains "hulu": from API 17 up, a non-Hulu one is replaced by a bare
 * HuluContentListSection, and below API 17 it is dropped.
 */
package com.obbelio.android.data.api.deserializers

import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.obbelio.android.data.api.model.ChannelContentListSection
import com.obbelio.android.data.api.model.ContentListSection
import com.obbelio.android.data.api.model.HuluContentListSection
import com.obbelio.android.data.api.model.Section
import com.obbelio.android.data.api.model.SectionType
import java.lang.reflect.Type
import timber.log.Timber

class SectionDeserializer : JsonDeserializer<Section> {

    /**
     * This plain Gson has no adapter registered, so parsing the subclass does not route back
     * through this deserializer.
     */
    private val gson = Gson()
    /**
     * Keys are SectionType enum names, so the JSON value must match a name exactly, for example
     * "CONTENT_LIST".
     */
    private val registry: HashMap<String, Class<out Section>> = HashMap()

    private val SECTION_LIST_TYPE = "sectionType"

    init {
        registry.put(SectionType.CONTENT_LIST.name, ContentListSection::class.java)
        registry.put(SectionType.CHANNEL_CONTENT_LIST.name, ChannelContentListSection::class.java)
        registry.put(SectionType.HULU_CONTENT_LIST.name, HuluContentListSection::class.java)
    }

    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type, deserializationContext: JsonDeserializationContext): Section? {
        var section: Section? = null
        try {
            val sectionListObject = jsonElement.asJsonObject
            val sectionListTypeElement: JsonElement? = sectionListObject.get(SECTION_LIST_TYPE)
            sectionListTypeElement?.let {
                val sectionListInstanceClass = registry[sectionListTypeElement.asString]
                sectionListInstanceClass?.let {
                    section = gson.fromJson<Section>(jsonElement, sectionListInstanceClass)
                }
            }
        }
        catch (e: Exception) {
            Timber.e(e, "An exception happened during parsing Section")
        }
        finally {
            // Sections titled "hulu" become Hulu sections, or are dropped below API 17
            val sectionInstance = section
            // The var is changed inside the lambdas above, so copying it into a val is what allows
            // the smart cast.
            if (sectionInstance != null) {
                if (sectionInstance.title.toLowerCase().contains("hulu")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (sectionInstance !is HuluContentListSection) {
                            // Example: a CONTENT_LIST section titled "Best of Hulu" comes back as
                            // a new Hulu section with only its type and title set; all other
                            // parsed fields are dropped.
                            val huluSection = HuluContentListSection()
                            huluSection.sectionType = SectionType.HULU_CONTENT_LIST
                            huluSection.title = sectionInstance.title
                            return huluSection
                        }
                    }
                    else
                        return null
                }
            }
            return section
        }
    }
}
