/*
 * Gson reads one task record with a title, a description and an image URL, plus two optional link
 * name/URL pairs; ID and Type match JSON keys spelled exactly the same.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class SchoolGrowTaskModel(
    @SerializedName("Describe") val describe: String,
    val ID: Int,
    @SerializedName("Link1Name") val link1Name: String?,
    @SerializedName("Link1Url") val link1Url: String?,
    @SerializedName("Link2Name") val link2Name: String?,
    @SerializedName("Link2Url") val link2Url: String?,
    @SerializedName("Title") val title: String,
    @SerializedName("ImgUrl") val imgUrl: String,
    val Type: Int
)
