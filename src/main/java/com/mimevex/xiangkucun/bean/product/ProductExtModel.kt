package com.mimevex.xiangkucun.bean.product

import com.mimevex.xiangkucun.bean.UserAddressModel

/**
 * 下单信息: the product as it is ordered, what the order form asks for, the last order's entries
 * and the address to deliver to.
 */
data class ProductExtModel(
    val ID: Int,
    val name: String,
    val price: Double,
    val img: String,
    val brandName: String,
    val endTimeDisplay: String,
    val bookWay: Int, // 1在线预约,-1无需预约,其他电话预约
    val haveIdCardNo: Boolean,
    val haveAddress: Boolean,
    val haveTripDate: Boolean,
    val haveQQ: Boolean,
    val islogistics: Boolean,
    val lastOrder: LastOrder?,
    val addInfo: UserAddressModel
) {
    data class LastOrder(
        val name: String?,
        val phone: String?,
        val cardNo: String?,
        val postCode: String?,
        val qqNumber: String?
    )
}
