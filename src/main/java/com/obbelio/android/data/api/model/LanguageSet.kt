/*
 * Pairs a required audio string with an optional subtitle string, and is Serializable.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class LanguageSet(val audio: String, val subtitle: String?) : Serializable
