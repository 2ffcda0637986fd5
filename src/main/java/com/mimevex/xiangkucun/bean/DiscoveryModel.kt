/*
 * Holds one discovery entry, with the JSON key TopImg mapped to topImg.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class DiscoveryModel(
    val BOOKIMG: String,
    val ID: Int,
    val NAME: String,
    val SJ_DATE: String,
    @SerializedName("TopImg") val topImg: String
)
