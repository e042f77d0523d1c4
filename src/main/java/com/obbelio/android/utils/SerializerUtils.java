/*
 * Converts Serializable objects to Base64 text through Java object serialization, and converts
 * that text back. Both directions log any failure and return null, so a caller cannot tell a
 * failure from an empty input.
 */
package com.obbelio.android.utils;

import com.akamai.utils.Base64;
import com.obbelio.androidapp.chatlibrary.utils.LogWrap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializerUtils {
    private static final String LOG_TAG = SerializerUtils.class.getSimpleName();

    /**
     * Returns null for a null argument or when writing fails, such as when an object in the graph
     * is not serializable.
     */
    public static String serialize(Serializable obj) {
        String result = null;
        if (obj != null) {
            try {
                ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
                ObjectOutputStream objStream;
                objStream = new ObjectOutputStream(serialObj);
                objStream.writeObject(obj);
                // Closing flushes the stream's buffered data, so the byte array is complete only
                // after this call.
                objStream.close();
                result = Base64.encodeBytes(serialObj.toByteArray());
            } catch (Exception e) {
                LogWrap.LOGE(LOG_TAG, "Serialization error: ", e);
            }
        }
        return result;
    }

    public static Object deserialize(java.lang.String str) {
        Object obj = null;
        // A null or empty string yields null without any decoding.
        if (str != null && str.length() != 0) {
            try {
                byte[] buffer = Base64.decode(str);
                ByteArrayInputStream serialObj = new ByteArrayInputStream(buffer);
                ObjectInputStream objStream = new ObjectInputStream(serialObj);
                // The result is a plain Object, so callers must cast it to the type that was
                // serialized.
                obj = objStream.readObject();
            } catch (Exception e) {
                LogWrap.LOGE(LOG_TAG, "Deserialization error: ", e);
            }
        }
        return obj;
    }
}
