/*
 * Parses a raw JSON resource into the given class with a fresh Gson, closing the stream through
 * use; parse failures are logged and yield null, but openRawResource itself runs outside the try.
 */
package com.obbelio.android.common.utils

import android.content.res.Resources
import android.support.annotation.RawRes
import com.google.gson.GsonBuilder
import java.io.InputStreamReader
import timber.log.Timber

inline fun <T> Resources.deserializeFromRawResource(
    @RawRes id: Int,
    type: Class<T>
    ): T? = openRawResource(id).use { resourceStream ->
    try {
        val gson = GsonBuilder().create()
        gson.fromJson<T>(InputStreamReader(resourceStream), type)
    } catch (e: Exception) {
        Timber.e("Unhandled exception while using JsonResourceReader: %s", e)
        null
    }
}
