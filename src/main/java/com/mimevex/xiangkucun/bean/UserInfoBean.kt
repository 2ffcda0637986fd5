package com.mimevex.xiangkucun.bean

import java.io.Serializable

/**
 * Every field is non-nullable and is a String, Int or Double, so default Java serialization covers
 * it.
 */
data class UserInfoBean(
    val CreateTime: String,
    val ID: Int,
    val Level: String,
    val Name: String,
    val Nickname: String,
    val Phone: String,
    val UnionID: String,
    val YQM: String,
    val byyg: Double,
    val djs: Double,
    val dtx: Double,
    val headimgurl: String,
    val jryg: Double,
    val syje: Double,
    val syyg: Double,
    val ysq: Double,
    val ytx: Double,
    val zryg: Double
): Serializable
