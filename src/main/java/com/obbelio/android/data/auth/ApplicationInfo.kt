/*
 * Holds an application name and a nullable version as a data class.
 */
package com.obbelio.android.data.auth

data class ApplicationInfo(val Name: String, val Version: String?)
