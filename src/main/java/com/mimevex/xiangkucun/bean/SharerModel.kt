package com.mimevex.xiangkucun.bean

/**
 * Every property is non-null, so all five must be supplied on construction.
 */
data class SharerModel(
    val HeadImgUrl: String,
    val Name: String,
    val NickName: String,
    val ShareUserID: Int,
    val UnionID: String
)
