/*
 * Gson exclusion strategy that skips any field or class carrying the GsonIgnore marker; it takes
 * effect only once registered on a GsonBuilder.
 */
package com.obbelio.android.data.api

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class GsonIgnoreExclusionStrategy: ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) =
        f.getAnnotation(GsonIgnore::class.java) != null


    override fun shouldSkipClass(clazz: Class<*>) =
        clazz.getAnnotation(GsonIgnore::class.java) != null
}
