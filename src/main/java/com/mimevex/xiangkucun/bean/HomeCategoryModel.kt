/*
 * Carries a home-screen category, which Gson fills from JSON and which Android passes between
 * components as a Parcelable. writeToParcel writes ID, icon, name and defaultChildId in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class HomeCategoryModel(
    val ID: Int,
    @SerializedName("Icon") val icon: String,
    @SerializedName("Name") val name: String,
    val defaultChildId:Int
) : Parcelable {
    /**
     * A null string read from the parcel becomes "", which keeps icon and name non-null. The read
     * order must match writeToParcel, or the values shift into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ID)
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeInt(defaultChildId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework uses CREATOR to rebuild instances from a parcel, and newArray supplies
     * arrays of null slots for it to fill.
     */
    companion object CREATOR : Parcelable.Creator<HomeCategoryModel> {
        override fun createFromParcel(parcel: Parcel): HomeCategoryModel {
            return HomeCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<HomeCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
