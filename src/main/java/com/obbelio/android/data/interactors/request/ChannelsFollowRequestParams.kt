/*
 * Pairs a channel id with a FOLLOW or UNFOLLOW action.
 */
package com.obbelio.android.data.interactors.request

data class ChannelsFollowRequestParams(val channelId: Int,
                                       val actionType: FollowActionType)
