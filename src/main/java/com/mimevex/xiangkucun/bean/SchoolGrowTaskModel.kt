package com.mimevex.xiangkucun.bean

/**
 * Both link name and URL pairs are nullable, so either link may be absent.
 */
data class SchoolGrowTaskModel(
    val Describe: String,
    val ID: Int,
    val Link1Name: String?,
    val Link1Url: String?,
    val Link2Name: String?,
    val Link2Url: String?,
    val Title: String,
    val ImgUrl: String,
    val Type: Int
)
