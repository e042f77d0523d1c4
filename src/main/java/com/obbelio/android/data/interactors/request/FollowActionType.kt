/*
 * The two actions that ChannelsFollowRequestParams can carry for a channel.
 */
package com.obbelio.android.data.interactors.request

enum class FollowActionType {
    FOLLOW, UNFOLLOW
}
