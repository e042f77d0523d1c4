/*
 * Top-level constant, compiled into the class CommentsServiceKt, that names an HTTP status for
 * obscene-words errors.
 */
@file:JvmName("CommentsServiceKt")

package com.obbelio.android.data.api.services

const val OBSCENE_WORDS_ERROR_CODE = 409
