/*
 * Holds one distribution order record, with properties named after the raw data keys. It adds
 * display helpers that mask personal data: the sharer's and buyer's nicknames keep only their
 * first character, and the buyer's phone keeps its first three and last four digits.
 */
package com.mimevex.xiangkucun.bean.order

data class DistributionOrderModel (
    /**
     * 品牌名称
     */
    val BrandName:String,
    /** 应返佣金**/
    val FY:Double,
    /** 数量*/
    val NUM:Int,
    /** 购买者微信昵称  */
    private val Nickname:String?,
    /** 订单号**/
    val ORDER_NO:String,
    /** 备注**/
    val REMARK:String,
    /**订单应付金额***/
    val TOTAL_AMT:Double,
    /**订单时间**/
    val TRANS_DATE:String,
    /**图片地址**/
    val TopImg:String,
    /**购买者姓名*/
    private val custname:String,
    /**购买者手机*/
    val custphone:String,
    /**分享者**/
    val fxr:String,
    /**分享者昵称*/
    private val fxrnc:String?,
    /**微信头像 */
    val headimgurl:String,
    /**订单状态*/
    val orderstate:String,
    /**商品id**/
    val prod_id:Int,
    /**下单时间**/
    val xdsj:String
){
    /** 分享者昵称只显示首字，其余用*代替 */
    fun getFxrDisplay():String {
        // The returns inside let leave the function directly, so the elvis fallback "" applies
        // only when fxrnc is null. "张三丰" gives "张**", while a one-character or empty nickname
        // gives "***".
        return fxrnc?.let {
            if (it.length>1){
                var name :String =it.substring(0,1)
                val count = it.length
                var i = 1
                while (i < count) {
                    name = "$name*"
                    i++
                }
                return "$name"
            } else{
                return "***"
            }
        }?:""
    }

    /** 购买者昵称只显示首字，其余用*代替 */
    fun getGmrDisplay():String {
        // Uses the same masking rule as getFxrDisplay, applied to Nickname.
        return Nickname?.let {
            if (it.length>1){
                var name :String =it.substring(0,1)
                val count = it.length
                var i = 1
                while (i < count) {
                    name = "$name*"
                    i++
                }
                return "$name"
            } else{
                return "***"
            }
        }?:""
    }

    /** 手机号中间四位用*代替 */
    fun getMobile(): String {
        // The code expects an 11-character number, so "13812345678" gives "138****5678". A shorter
        // string throws inside substring and yields "****", and any characters after the eleventh
        // are dropped.
        return try {
            (custphone.substring(0, 3)
                .toString() + "****" + custphone.substring(7, 11))
        } catch (e: Exception) {
            e.printStackTrace()
            "****"
        }
    }
}
