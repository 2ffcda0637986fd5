/*
 * Holds a user's profile and account totals as read from JSON by Gson, where @SerializedName maps
 * capitalized JSON keys to lower-camel properties and unannotated fields use the JSON key as their
 * name.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable so the whole object can be passed around; level is the only nullable field, and
 * wechatNo is the only var, so it alone can change after parsing.
 */
data class UserInfoModel(
        val CreateTime: String,
        val DRType: String,
        val ID: Int,
        @SerializedName("Level") val level: String?,
        @SerializedName("Name") val name: String,
        @SerializedName("Nickname") val nickname: String,
        @SerializedName("Phone") val phone: String,
        @SerializedName("UnionID") val unionID: String,
        @SerializedName("OpenId") val openId: String,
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
        @SerializedName("WechatNo") var wechatNo: String) : Serializable
