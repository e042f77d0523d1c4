/*
 * Holds the ad counts for one origin (pre-, mid- and post-rolls) and its first and last positions,
 * which can be reset to zero and passed through a Parcel via CREATOR.
 */
package com.obbelio.androidapp.ui.player.controller.ad

import android.os.Parcel
import android.os.Parcelable
import timber.log.Timber

class AdShowConfig(
    val originId: String,
    var preRolls: Int,
    var midRolls: Int,
    var postRolls: Int,
    var firstPosition: Int,
    var lastPosition: Int
) : Parcelable {

    /**
     * All counts and positions start at zero.
     */
    constructor(originId: String) : this(originId, 0, 0, 0, 0, 0)

    /**
     * Fields are read in the same order writeToParcel writes them, so changing one order without
     * the other scrambles the values. A null string read here throws.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeString(originId)
        dest?.writeInt(preRolls)
        dest?.writeInt(midRolls)
        dest?.writeInt(postRolls)
        dest?.writeInt(firstPosition)
        dest?.writeInt(lastPosition)
    }

    /**
     * originId is kept, and only the counts and positions return to zero.
     */
    fun reset() {
        Timber.d("reset")
        preRolls = 0
        midRolls = 0
        postRolls = 0
        firstPosition = 0
        lastPosition = 0
    }

    override fun toString(): String =
        "AdShowConfig(originId='$originId', preRolls=$preRolls, midRolls=$midRolls, postRolls=$postRolls, firstPosition=$firstPosition, lastPosition=$lastPosition)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdShowConfig> = object : Parcelable.Creator<AdShowConfig> {
            override fun createFromParcel(source: Parcel) = AdShowConfig(source)
            override fun newArray(size: Int) = arrayOfNulls<AdShowConfig>(size)
        }
    }
}
