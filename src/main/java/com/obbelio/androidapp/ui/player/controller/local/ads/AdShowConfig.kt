/*
 * Holds pre-, mid- and post-roll counts plus firstPosition and lastPosition values for one
 * originId, and is Parcelable so it can pass between Android components. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them, and CREATOR lets the framework
 * rebuild instances.
 */
package com.obbelio.androidapp.ui.player.controller.local.ads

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
     * Starts every count and position at zero.
     */
    constructor(originId: String) : this(originId, 0, 0, 0, 0, 0)

    /**
     * The read order must match writeToParcel exactly, or the values shift into the wrong fields.
     * The !! throws if the parcel holds a null string.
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
        with(dest) {
            this?.writeString(originId)
            this?.writeInt(preRolls)
            this?.writeInt(midRolls)
            this?.writeInt(postRolls)
            this?.writeInt(firstPosition)
            this?.writeInt(lastPosition)
        }
    }

    /**
     * Zeroes the counts and positions but keeps originId, so the same object can be reused.
     */
    fun reset() {
        Timber.d("reset")
        preRolls = 0
        midRolls = 0
        postRolls = 0
        firstPosition = 0
        lastPosition = 0
    }

    override fun toString(): String {
        return "AdShowConfig(originId='$originId', preRolls=$preRolls, midRolls=$midRolls," +
                " postRolls=$postRolls, firstPosition=$firstPosition, lastPosition=$lastPosition)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdShowConfig> = object : Parcelable.Creator<AdShowConfig> {
            override fun createFromParcel(source: Parcel): AdShowConfig = AdShowConfig(source)
            override fun newArray(size: Int): Array<AdShowConfig?> = arrayOfNulls(size)
        }
    }
}
