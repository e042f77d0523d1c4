/*
 * Pairs a source class with a function that converts its instances.
 */
package com.obbelio.androidapp.ui.common.list.convert;

public interface Conversion<Convertible, Result> {
    Class<Convertible> getClazz();

    Result convert(Convertible o);
}
