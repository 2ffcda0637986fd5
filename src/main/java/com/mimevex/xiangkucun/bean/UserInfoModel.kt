package com.mimevex.xiangkucun.bean

import java.io.Serializable

/**
 * Serializable, so it can be written whole through Java serialization. Only Level may be null, and
 * WechatNo is the only field reassignable later.
 */
data class UserInfoModel(
        val CreateTime: String,
        val DRType: String,
        val ID: Int,
        val Level: String?,
        val Name: String,
        val Nickname: String,
        val Phone: String,
        val UnionID: String,
        val OpenId: String,
        val YQM: String,
        val byyg: Double,
        val djs: Double,
        val dtx: Double,
        val headimgurl: String,
        val jryg: Double,
        val next_level: String,
        val syje: Int,
        val syyg: Double,
        val total: Double,
        val ysq: Double,
        val ytx: Double,
        val zryg: Double,
        var WechatNo: String) : Serializable
