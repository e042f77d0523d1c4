/*
 * Static logging calls for the debug, verbose, info, warning and error levels, with or without a
 * Throwable. Every method body is empty, so the calls have no effect and their arguments are
 * discarded.
 */
package com.obbelio.androidapp.chatlibrary.utils;

@SuppressWarnings("SameParameterValue")
public class LogWrap {
    /**
     * The private constructor keeps the class from being instantiated; it is used only through its
     * static methods.
     */
    private LogWrap() { }

    public static void LOGD(String tag, String message) {
    }

    public static void LOGD(String tag, String message, Throwable cause) {
    }

    public static void LOGV(String tag, String message) {
    }

    public static void LOGV(String tag, String message, Throwable cause) {
    }

    public static void LOGI(String tag, String message) {
    }

    public static void LOGI(String tag, String message, Throwable cause) {
    }

    public static void LOGW(String tag, String message) {
    }

    public static void LOGW(String tag, Throwable cause) {
    }

    public static void LOGW(String tag, String message, Throwable cause) {
    }

    public static void LOGE(String tag, String message) {
    }

    public static void LOGE(String tag, String message, Throwable cause) {
    }
}
