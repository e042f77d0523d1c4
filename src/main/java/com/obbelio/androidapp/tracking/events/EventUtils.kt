/*
 * Encodes a flag as the string "1" for true and "0" for false.
 */
package com.obbelio.androidapp.tracking.events

fun booleanToBinary(boolean: Boolean) = if (boolean) "1" else "0"
