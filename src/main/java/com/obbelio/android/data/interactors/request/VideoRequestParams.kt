/*
 * Parameters for requesting one video by id: a required media type list plus optional bitrate,
 * language and subtitle choices.
 */
package com.obbelio.android.data.interactors.request

import com.obbelio.android.data.api.model.VideoBitrate

class VideoRequestParams(val id: String,
                         val mediaTypes: List<String>,
                         val videoBitrate: VideoBitrate?,
                         val language: String?,
                         val subtitle: String?)
