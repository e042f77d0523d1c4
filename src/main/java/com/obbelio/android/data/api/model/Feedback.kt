/*
 * Carries an email, a subject and a message, all required non-null strings.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

data class Feedback(
        val email: String,
        val subject: String,
        val message: String) : Serializable
