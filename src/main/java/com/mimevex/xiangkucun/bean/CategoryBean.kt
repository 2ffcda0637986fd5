/*
 * Wraps a category record so it can travel between Android components as a Parcelable. Only
 * FullUpdate, ID, Name, isread and sl are written to and read from the parcel, in that order. The
 * Any? fields are not written, so a copy rebuilt from a parcel has them as null.
 */
package com.mimevex.xiangkucun.bean

import android.os.Parcel
import android.os.Parcelable

data class CategoryBean(
    val FullUpdate: Boolean,
    val ID: Int,
    val Name: String?,
    val OrgID: Any?,
    val ParentID: Any?,
    val STATUS: Any?,
    val isread: Boolean,
    val px: Any?,
    val sl: Int,
    val type: Any?
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them: byte, int, string, byte, int.
     * The booleans come back true for any nonzero byte, and the five untyped fields are passed as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        null,
        null,
        null,
        parcel.readByte() != 0.toByte(),
        null,
        parcel.readInt(),
        null
    ) {
    }

    /**
     * Booleans are stored as a byte, 1 or 0. If this order changes, the reading constructor must
     * change with it, or fields will be read into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (FullUpdate) 1 else 0)
        parcel.writeInt(ID)
        parcel.writeString(Name)
        parcel.writeByte(if (isread) 1 else 0)
        parcel.writeInt(sl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryBean> {
        override fun createFromParcel(parcel: Parcel): CategoryBean {
            return CategoryBean(parcel)
        }

        override fun newArray(size: Int): Array<CategoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
