/*
 * Holds one team summary: counts, amounts and the inviter's profile fields. The two private
 * amounts are exposed only through getters that format them with toMoney.
 */
package com.mimevex.xiangkucun.bean

import com.mimevex.xiangkucun.utils.extension.toMoney

/**获取我的团队*/
data class MyTeamModel(
    val cds: Int,
    val jjdrs: Int,
    val jr: Int,
    private val teamdy: Double,
    private val teamsy: Double,
    val unionid: Any?,
    val yqrdj: String,
    val yqrname: String,
    val yqrnc: String,
    val yqrphone: String,
    val yqrtx: String,
    val yqrwechat: String?,
    val yqryqm: String,
    val yqrzcsj: String,
    val zr: Int,
    val zrs: Int,//我的团队总成员
    val zxse: Double,
    val dr1num: Int,
    val dr2num: Int,
    val dr3num: Int,
    val dr4num: Int,
) {
    /**
     * Returns teamdy, not a field named byss, formatted by toMoney.
     */
    fun getByss(): String {
        return teamdy.toMoney()
    }
    fun getSyss(): String {
        return teamsy.toMoney()
    }

    /**
     * Turns zrs into text, so 12 becomes "12".
     */
    fun getZrsDisplay(): String {
        return "$zrs"
    }


}
