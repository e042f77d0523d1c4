/*
 * Describes an operating system with a required name and an optional version.
 */
package com.obbelio.android.data.auth

data class OSInfo(
    val Name: String,
    val Version: String?
)
