/*
 * Presents a UserInfoBean for display by passing its profile fields through unchanged and
 * formatting its amount fields with toMoney. Every getter reads the wrapped user on each call.
 */
package com.mimevex.xiangkucun.bean

import com.mimevex.xiangkucun.utils.extension.toMoney

data class DisplayUserInfoBean(private val user: UserInfoBean) {

    val name get() = user.name
    val nickname get() = user.nickname
    val phone get() = user.phone
    val headimgurl get() = user.headimgurl
    val yqm get() = user.YQM
    val level get() = user.level
    val jryg get() = user.jryg.toMoney()
    val byyg get() = user.byyg.toMoney()
    val zryg get() = user.zryg.toMoney()
    val syyg get() = user.syyg.toMoney()
    val syje get() = user.syje.toMoney()
    val ysq get() = user.ysq.toMoney()
    val ytx get() = user.ytx.toMoney()
    val djs get() = user.djs.toMoney()
    val dtx get() = user.dtx.toMoney()
    /**
     * Compares the raw dtx value, not the formatted text, so a zero balance turns withdrawal off.
     */
    val isCanTX:Boolean get() = user.dtx>0
}
