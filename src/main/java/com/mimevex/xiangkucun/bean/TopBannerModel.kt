/*
 * Gson maps the capitalized JSON keys Img, ProdID and Url onto these properties, and Serializable
 * lets the object pass through Java serialization.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TopBannerModel(
    @SerializedName("Img") val img: String,
    @SerializedName("ProdID") val prodID: Int,
    @SerializedName("Url") val url: String,
    val type: String,
    val title:String
):Serializable
