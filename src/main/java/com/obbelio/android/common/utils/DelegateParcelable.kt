/*
 * Parcelable base that fixes describeContents at 0, leaving subclasses to implement writeToParcel.
 */
package com.obbelio.android.common.utils

import android.os.Parcelable

abstract class DelegateParcelable : Parcelable {

    override fun describeContents(): Int {
        return 0
    }
}
