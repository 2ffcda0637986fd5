/*
 * Data class holding one record's fields; MoneyTime and Remark are typed Any, so readers must
 * check their runtime type.
 */
package com.mimevex.xiangkucun.bean

data class TXApplyBean(
    val ApplyPrice: Double,
    val CreateTime: String,
    val FullUpdate: Boolean,
    val ID: Int,
    val MoneyTime: Any,
    val OrgRegID: Int,
    val Remark: Any,
    val State: Int,
    val status: String
)
