/*
 * Turns a source object into a display item through a conversion looked up by the object's exact
 * runtime class. Registering two conversions for the same class keeps the later one. A null
 * object, or one whose class has no conversion, yields null.
 */
package com.obbelio.androidapp.ui.common.list;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContentListItemConverter {

    private final Map<Class, ContentListItemConversion> mConversions = new HashMap<Class, ContentListItemConversion>();

    private void registerConversion(ContentListItemConversion aConversion) {
        mConversions.put(aConversion.getClazz(), aConversion);
    }

    void registerConversions(List<? extends ContentListItemConversion> aConversions) {
        for (ContentListItemConversion conversion : aConversions) {
            registerConversion(conversion);
        }
    }

    public <Convertible, Result> Result convert(Convertible object) {
        if (object != null) {
            // The lookup uses the exact class, so a subclass of a registered class finds no
            // conversion.
            ContentListItemConversion<Convertible, Result> conversion = mConversions.get(object.getClass());
            if (conversion != null) {
                return conversion.convert(object);
            }
        }

        return null;
    }
}
