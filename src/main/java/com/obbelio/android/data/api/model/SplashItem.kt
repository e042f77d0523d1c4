/*
 * Serializable interface shared by splash items, each reporting its SplashItemType.
 */
package com.obbelio.android.data.api.model

import java.io.Serializable

interface SplashItem : Serializable {
    val type: SplashItemType
}
