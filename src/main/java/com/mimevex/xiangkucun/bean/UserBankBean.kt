/*
 * Holds one user's bank and Alipay account record as parsed from JSON by Gson, and is Serializable
 * so it can be passed whole between components.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only bankName and bankNo are read from differently cased JSON keys, so every other property name
 * must match its JSON key exactly.
 */
data class UserBankBean(
    val AlipayName: String,
    val BankCustName: String,
    @SerializedName("BankName") val bankName: String,
    @SerializedName("BankNo") val bankNo: String,
    val CreateTime: String,
    val FromUserName: String,
    val FullUpdate: Boolean,
    val ID: Int,
    val OrgRegID: Int
): Serializable
