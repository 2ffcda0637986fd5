package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

/** 商学院 banner; without a link its page is fetched by ID. */
data class SchoolBannerModel(
    val ID: Int,
    @SerializedName("ImgUrl") val imgUrl: String,
    @SerializedName("LinkUrl") val linkUrl: String?
)
