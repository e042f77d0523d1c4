/*
 * Stand-in for com.akamai.utils.Base64 of the Akamai AMP player SDK (served by no registry): the
 * two calls the app makes, standard Base64 without line breaks.
 */
package com.akamai.utils;

public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
