/*
 * Pairs a seconds count with a list of reaction type names.
 */
package com.obbelio.android.data.api.model

data class Reactions(
    val seconds: Int,
    val reactionTypes: List<String>
)
