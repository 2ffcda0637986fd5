/*
 * Holds nine read-only fields of one record, with equality and copy generated by the data class.
 */
package com.mimevex.xiangkucun.bean

data class TeamMemberBean(
    val CreateTime: String,
    val Name: String,
    val Nickname: String,
    val Phone: String,
    val cds: Int,
    val headimgurl: String,
    val lx: String,
    val zxse: Int,
    val city: String
)
