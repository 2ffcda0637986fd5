/*
 * Holds one address record whose capitalized JSON keys Gson maps through SerializedName, and makes
 * it Parcelable. The parcel constructor reads values in exactly the order writeToParcel writes
 * them. Gx and Gy are never written, so they do not survive a round trip.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class UserAddressModel(
    @SerializedName("Address") val address: String?, //地址
    @SerializedName("City") val city: String?, //城市
    val FromUserName: String?,
    val FullUpdate: Boolean,
    val Gx: Any, //不写入 Parcel
    val Gy: Any,
    val ID: Int, //id
    @SerializedName("IsDefault") val isDefault: Boolean, //是否默认地址
    @SerializedName("Name") val name: String?,
    @SerializedName("Phone") val phone: String?,  //电话
    val Tx: Double,
    val Ty: Double,
    val UnionID: String?
):Parcelable{
    /**
     * Reads must follow writeToParcel's order: three strings, byte, int, byte, two strings, two
     * doubles, string. One mismatch shifts every later value. Gx and Gy come back as empty
     * strings.
     */
    constructor(parcel: Parcel) : this (
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        "",
        "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(FromUserName)
        // Booleans travel as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (FullUpdate != true) 0.toByte() else 1.toByte())
        parcel.writeInt(ID)
        parcel.writeByte(if (isDefault != true) 0.toByte() else 1.toByte())
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeDouble(Tx)
        parcel.writeDouble(Ty)
        parcel.writeString(UnionID)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field that Android uses to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<UserAddressModel> {
        override fun createFromParcel(parcel: Parcel): UserAddressModel {
            return UserAddressModel(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the framework to populate.
         */
        override fun newArray(size: Int): Array<UserAddressModel?> {
            return arrayOfNulls(size)
        }
    }
}
