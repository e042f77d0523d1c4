/*
 * Holds the app's custom permission name for C2D messaging.
 */
package com.obbelio.androidapp;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.obbelio.androidapp.permission.C2D_MESSAGE";
    }
}
