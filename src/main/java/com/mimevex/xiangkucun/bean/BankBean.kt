package com.mimevex.xiangkucun.bean

/**
 * Names keep their capitalisation; equality and copy cover FullUpdate, ID and Name.
 */
data class BankBean(
    val FullUpdate: Boolean,
    val ID: Int,
    val Name: String
) {
}
