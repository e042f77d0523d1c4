/*
 * Immutable id-and-name pair, Java-serializable, that BlogPost nests as its category.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class BlogCategory(
        val id: Int,
        val name: String
) : Serializable
