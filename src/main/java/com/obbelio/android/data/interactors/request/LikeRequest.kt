/*
 * Like or dislike action with a nullable original id.
 */
package com.obbelio.android.data.interactors.request

data class LikeRequest(val type: Type,
                       val originalId: String?) {
    enum class Type {
        LIKE,
        DISLIKE
    }
}
