package com.mimevex.xiangkucun.bean

/** 商学院 banner; without a link its page is fetched by ID. */
data class SchoolBannerModel(
    val ID: Int,
    val imgUrl: String,
    val linkUrl: String?
)
