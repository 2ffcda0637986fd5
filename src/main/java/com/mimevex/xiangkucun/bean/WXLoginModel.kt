/*
 * Holds login and registration data for a user identified by OpenId and UnionId, with capitalized
 * JSON keys mapped to Kotlin property names.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable as a whole; phone, sharerYQM and userID are var and may be reassigned after
 * parsing, and sharerYQM is the only nullable field.
 */
data class WXLoginModel(val Name: String,
                        @SerializedName("OpenId") val openId: String,
                        @SerializedName("Phone") var phone: String,
                        @SerializedName("RegisterStatus") val registerStatus:Int,
                        @SerializedName("SharerYQM") var sharerYQM:String?,
                        @SerializedName("UnionId") val unionId: String,
                        @SerializedName("UserID") var userID: Int ,
                        @SerializedName("CityID") val cityID: Int)  : Serializable
