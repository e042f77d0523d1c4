/*
 * A genre's required id and nullable name, with data-class equality and Java serialization.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class Genre(val id: String, val name: String?) : Serializable
