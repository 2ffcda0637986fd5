package com.mimevex.xiangkucun.bean.product

import com.google.gson.annotations.SerializedName
import com.mimevex.xiangkucun.bean.UserAddressModel

/**
 * 下单信息: the product as it is ordered, what the order form asks for, the last order's entries
 * and the address to deliver to.
 */
data class ProductExtModel(
    val ID: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Price") val price: Double,
    @SerializedName("Img") val img: String,
    @SerializedName("BrandName") val brandName: String,
    @SerializedName("EndTimeDisplay") val endTimeDisplay: String,
    @SerializedName("BookWay") val bookWay: Int, // 1在线预约,-1无需预约,其他电话预约
    @SerializedName("HaveIdCardNo") val haveIdCardNo: Boolean,
    @SerializedName("HaveAddress") val haveAddress: Boolean,
    @SerializedName("HaveTripDate") val haveTripDate: Boolean,
    @SerializedName("HaveQQ") val haveQQ: Boolean,
    @SerializedName("Islogistics") val islogistics: Boolean,
    @SerializedName("LastOrder") val lastOrder: LastOrder?,
    @SerializedName("AddInfo") val addInfo: UserAddressModel
) {
    data class LastOrder(
        @SerializedName("Name") val name: String?,
        @SerializedName("Phone") val phone: String?,
        @SerializedName("CardNo") val cardNo: String?,
        @SerializedName("PostCode") val postCode: String?,
        @SerializedName("QQNumber") val qqNumber: String?
    )
}
