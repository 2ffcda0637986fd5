/*
 * Holds one coupon order's details as read from JSON by Gson, plus a helper that formats its total
 * for display. Fields tagged @SerializedName read the JSON key given there; the rest use the
 * property name itself as the key.
 */
package com.mimevex.xiangkucun.bean.order

import com.google.gson.annotations.SerializedName
import com.mimevex.xiangkucun.utils.extension.toMoneyDisplay

/**
 * Gson fills each field typed Any with whatever JSON value it finds, reading numbers as Double and
 * objects as maps.
 */
data class CouponDetailModel(
    val AMT: Any,
    val AdminID: Any,
    val BegTime: Any,
    @SerializedName("BookImg") val bookImg: String,
    val CancelTime: Any,
    @SerializedName("CouponCodeList") val couponCodeList: List<CouponModel>,
    val CreateTime: Any,
    val DisRemark: Any,
    val DiscountCount: Int,
    @SerializedName("DiscountEndTime") val discountEndTime: String,
    val DiscountNo: Any,
    val DiscountState: Any,
    val EndTime: Any,
    val FXWA: String,
    val FullUpdate: Boolean,
    val HXPerson: Any,
    val HXSTORE_ID: Any,
    val HXStoreName: Any,
    val HXTime: Any,
    val ID: Int,
    val JSStatus: Any,
    @SerializedName("Num") val num: Int,
    val NumberCodeURL: String,
    val ORG_ID: Any,
    val OrderID: Int,
    val OrderNo: String,
    val OrderPhone: Any,
    val OrderState: String,
    val Phone: String,
    val ProBrandID: Any,
    val ProGG: Any,
    val ProName: Any,
    @SerializedName("ProductId") val productId: Int,
    @SerializedName("ProductName") val productName: String,
    val STORE_ID: Any,
    val SuborderNo: Any,
    val TOTAL_AMT: Double,
    val TRANS_DATE: String,
    val UserName: String,
    val XH: Any,
    val flag: Boolean,
    val serviceid: Any,
    @SerializedName("BrandName") val brandName: String,
    @SerializedName("EndTimeFormat") val endTimeFormat: String?
) {

    /**
     * Formats TOTAL_AMT, not AMT, through the toMoneyDisplay extension.
     */
    fun getAmtDisplay(): String {
        return TOTAL_AMT.toMoneyDisplay()
    }
}
