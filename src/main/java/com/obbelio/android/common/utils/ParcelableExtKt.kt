/*
 * Private inline Parcelable helpers: createParcel wraps a parsing lambda in a Parcelable.Creator
 * whose newArray returns an all-null array of the requested size, and describeContents returns 0
 * for any type.
 */
@file:JvmName("ParcelableExtKt")

package com.obbelio.android.common.utils

import android.os.Parcel
import android.os.Parcelable

private inline fun <reified T: Parcelable> createParcel(crossinline createFromParcel: (Parcel) -> T) =
        object : Parcelable.Creator<T> {
            override fun createFromParcel(source: Parcel): T {
                return createFromParcel(source)
            }

            override fun newArray(size: Int): Array<T?> {
                return arrayOfNulls(size)
            }
        }

private inline fun <reified T : Parcelable> describeContents(): Int {
    return 0
}
