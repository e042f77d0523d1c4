/*
 * Bundles a title's synopsis details for a click, with optional genres and styled description
 * text; marked Serializable.
 */
package com.obbelio.androidapp.ui.common.list

import android.text.Spanned

import com.obbelio.android.data.api.model.Genre

import java.io.Serializable

class SynopsisClickEvent(val originalId: String, val title: String, val contentType: String, val isSerieFinished: Boolean, val genres: List<Genre>?, val description: Spanned) : Serializable
