/*
 * Reaction kinds, each with a string value; getReactionType maps a string back with an exact,
 * case-sensitive match and returns null when none match.
 */
package com.obbelio.androidapp.ui.common.controllers.reactions

enum class ReactionType(val value: String) {
    LOVE("Love"),
    YAY("Yay"),
    FUNNY("Funny"),
    HAPPY("Happy"),
    SURPRISE("Surprise"),
    SAD("Sad"),
    HATE("Hate");

    companion object {

        fun getReactionType(value: String): ReactionType? {
            for (i in values()) {
                if (value == i.value)
                    return i
            }
            return null
        }
    }
}
