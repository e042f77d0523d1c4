/*
 * Holds optional device details, including a nested OSInfo; every field is nullable.
 */
package com.obbelio.android.data.auth

data class DeviceInfo(
    val Manufacturer: String?,
    val Model: String?,
    val Type: String?,
    val OS: OSInfo?,
    val Uid: String?
)
