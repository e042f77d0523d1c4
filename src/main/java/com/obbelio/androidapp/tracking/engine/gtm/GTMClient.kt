/*
 * Loads the Google Tag Manager container as soon as a client is constructed, using the bundled raw
 * resource as the default container, and refreshes it once the load callback reports success.
 */
package com.obbelio.androidapp.tracking.engine.gtm

import android.content.Context

import com.google.android.gms.tagmanager.TagManager
import com.obbelio.androidapp.tracking.R

import java.util.concurrent.TimeUnit

class GTMClient(context: Context) {
    init {
        val tagManager = TagManager.getInstance(context)

        tagManager.setVerboseLoggingEnabled(false)

        val pending = tagManager.loadContainerPreferNonDefault(context.resources.getString(R.string.gtm_container_id), R.raw.gtm_container_config)
        // The callback waits at most REQUEST_TIMEOUT seconds (5), and a refresh is requested only
        // when the returned holder's status is a success.
        pending.setResultCallback(
                { containerHolder ->
                    val status = containerHolder.status
                    if (status.isSuccess)
                        containerHolder.refresh()
                }
                , REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
    }

    companion object {
        private var REQUEST_TIMEOUT = 5
    }
}
