/*
 * Holds six read-only string fields; none is parsed or validated here.
 */
package com.mimevex.xiangkucun.bean

data class UpdateModel(
    val minVersion: String,
    val newVersion: String,
    val qiangzhi: String,
    val tixing: String,
    val downurl:String,
    val updateDescription:String
)
