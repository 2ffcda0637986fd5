/*
 * Holds a store's name, address and coordinates so they can be sent in a Parcel or by Java
 * serialization. writeToParcel and the Parcel constructor use the same field order, so the two
 * must change together.
 */
package com.mimevex.xiangkucun.bean.product

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** 门店 */
data class StoreModel(
    val name: String,
    val address: String,
    val lat: Double,
    val lng: Double
) : Parcelable, Serializable {
    /**
     * A null string read from the parcel becomes an empty string, so the non-null fields always
     * get a value.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readDouble(), parcel.readDouble())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StoreModel> {
        override fun createFromParcel(parcel: Parcel) = StoreModel(parcel)
        override fun newArray(size: Int): Array<StoreModel?> = arrayOfNulls(size)
    }
}
