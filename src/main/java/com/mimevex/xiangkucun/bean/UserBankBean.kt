package com.mimevex.xiangkucun.bean

import java.io.Serializable

/**
 * Default Java serialization works because every field is a String, Int or Boolean.
 */
data class UserBankBean(
    val AlipayName: String,
    val BankCustName: String,
    val BankName: String,
    val BankNo: String,
    val CreateTime: String,
    val FromUserName: String,
    val FullUpdate: Boolean,
    val ID: Int,
    val OrgRegID: Int
): Serializable
