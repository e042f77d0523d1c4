/*
 * Bundles country data, global configuration, splash items and content verticals into one
 * Parcelable object that Android can pass between components. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor must read them back in that same order. The three single
 * objects go through Serializable, and splashItems goes through the list methods.
 */
package com.obbelio.android.data.api.model

import android.os.Parcel
import android.os.Parcelable

data class Session(val countryData: CountryData?,
              val globalConfiguration: GlobalConfiguration?,
              val splashItems: List<SplashItem>?,
              val contentVerticals: ContentVerticals?):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Swapping two lines would cast the
     * wrong object.
     */
    constructor(source: Parcel) : this(
            source.readSerializable() as CountryData?,
            source.readSerializable() as GlobalConfiguration?,
            ArrayList<SplashItem>().apply { source.readList(this, SplashItem::class.java.classLoader) },
            source.readSerializable() as ContentVerticals?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeSerializable(countryData)
        dest?.writeSerializable(globalConfiguration)
        dest?.writeList(splashItems)
        dest?.writeSerializable(contentVerticals)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Session> = object : Parcelable.Creator<Session> {
            // Android finds Parcelable types through this static CREATOR field, so @JvmField is
            // needed to expose it.
            override fun createFromParcel(source: Parcel): Session = Session(source)
            override fun newArray(size: Int): Array<Session?> = arrayOfNulls(size)
        }
    }
}
