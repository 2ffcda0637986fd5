package com.mimevex.xiangkucun.bean

import java.io.Serializable

/**
 * Implements Serializable so a banner can be put into an Intent or Bundle extra.
 */
data class TopBannerModel(
    val Img: String,
    val ProdID: Int,
    val Url: String,
    val type: String,
    val title:String
):Serializable
