/*
 * One video of an episode, where language, release date and duration may each be null.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable
import java.util.Date

data class HuluVideo(val language: String?, val releaseDate: Date?, val duration: Int?) : Serializable
