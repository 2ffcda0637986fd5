/*
 * Profile of a sharing user; Name, ShareUserID and UnionID bind to exactly matching keys, and
 * Serializable allows Java serialization.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SharerModel(
    @SerializedName("HeadImgUrl") val headImgUrl: String,
    val Name: String,
    @SerializedName("NickName") val nickName: String,
    val ShareUserID: Int,
    val UnionID: String
) : Serializable
