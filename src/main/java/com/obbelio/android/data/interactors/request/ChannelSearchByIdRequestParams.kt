/*
 * Parameters for looking up one channel by id, with a nullable asset count.
 */
package com.obbelio.android.data.interactors.request

data class ChannelSearchByIdRequestParams(val channelId: Int,
                                          val videoAssetCount: Int?)
