/*
 * Maps each source class to one conversion and converts objects by their runtime class.
 */
package com.obbelio.androidapp.ui.common.list.convert;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Converter  {

    private final Map<Class, Conversion> mConversions = new HashMap<>();

    public void registerConversion(Conversion aConversion) {
        // Registering a second conversion for the same class replaces the first.
        mConversions.put(aConversion.getClazz(), aConversion);
    }

    public void registerConversions(List<? extends Conversion> aConversions) {
        for (Conversion conversion : aConversions) {
            registerConversion(conversion);
        }
    }

    public <Convertible, Result> Result convert(Convertible object) {
        Result result = null;
        if (object == null) {
            return null;
        }
        // Lookup uses the exact runtime class, so an instance of an unregistered subclass finds
        // nothing and yields null, as a null object does.
        Class clazz = object.getClass();
        Conversion<Convertible, Result> conversion = mConversions.get(clazz);
        if (conversion != null) {
            result = conversion.convert(object);
        }
        return result;
    }

}
