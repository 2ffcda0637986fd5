/*
 * Carries a user's profile, invite and Double-valued amount fields as parsed from JSON by Gson,
 * and is Serializable so it can be passed whole between components.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Level, Name, Nickname and Phone map to lowercase properties through SerializedName; every other
 * property must match its JSON key exactly, including case, or Gson will not fill it.
 */
data class UserInfoBean(
    val CreateTime: String,
    val ID: Int,
    @SerializedName("Level") val level: String,
    @SerializedName("Name") val name: String,
    @SerializedName("Nickname") val nickname: String,
    @SerializedName("Phone") val phone: String,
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
