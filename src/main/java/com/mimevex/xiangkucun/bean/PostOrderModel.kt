/*
 * Holds one order record parsed from JSON with Gson, alongside its customer, delivery and payment
 * fields. Most properties bind to JSON keys of the same spelling, while the few marked with
 * @SerializedName map a capitalised key to a lower-case Kotlin name. The raw ORDER_STATUS code is
 * private, so callers reach it only through the orderStatus label.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

data class PostOrderModel(
    val BankType: Any,
    @SerializedName("BookImg") val bookImg: String,
    val BrandID: Any,
    @SerializedName("BrandName") val brandName: String,
    val CREATE_DATE: String,
    val CREATE_USER: Any,
    val CardNo: Any,
    val Czdk: Any,
    val DisBegTime: Any,
    val DiscountID: Any,
    val EndTime: Any,
    val FXWA: String,
    val FromUserName: Any,
    val FullUpdate: Boolean,
    val GroupGUID: Any,
    val GroupID: Any,
    val GroupState: Any,
    val ID: Int,
    val IsGroup: Any,
    val IsGroupFrist: Any,
    val IsReturnFY: Any,
    val JS_AMT: Any,
    val KSDetail: Any,
    val KSRemark: Any,
    val LastPayTime: Any,
    @SerializedName("LinkAddress") val linkAddress: String,
    @SerializedName("Name") val name: String,
    val NoUseNum: Any,
    @SerializedName("Num") val num: Int,
    val ORDER_NO: String,
    private val ORDER_STATUS: Int,
    val Old_AMT: Any,
    val One_AMT: Any,
    val OpenCompanyID: Any,
    val OrderBookID: Any,
    val OrderRemark: Any,
    val OrgID: Any,
    val OrgRegID: Any,
    val OutOrderNo: Any,
    val OverdueDate: Any,
    val PAY_STATUS: Int,
    val PayType: Any,
    @SerializedName("Phone") val phone: String,
    val PostCode: Any,
    @SerializedName("PostName") val postName: String,
    val PostNo: Any,
    @SerializedName("PostNum") val postNum: String,
    val PostRemark: Any,
    @SerializedName("PostState") val postState: String?,
    val PostTime: Any,
    @SerializedName("ProName") val proName: String,
    val QDName: Any,
    val QQNumber: Any,
    val REMARK: Any,
    val RelReturnTime: Any,
    val RetDisNum: Any,
    val ReturnAMT: Any,
    val ReturnDetail: Any,
    val ReturnJG: Any,
    val ReturnRemark: Any,
    val ReturnTime: Any,
    val ReturnUser: Any,
    val STORE_ID: Int,
    val STORE_NAME: Any,
    val ServiceDate: Any,
    val ServiceTime: Any,
    val Source: Any,
    val TOTAL_AMT: Double,
    val TRANS_DATE: String,
    val TripDate: Any,
    val UnionID: Any,
    val Yhdk: Any,
    val buyer_logon_id: Any,
    val form_id: Any,
    val out_refund_no: Any,
    val serviceid: Any
){
    // Recomputed from ORDER_STATUS on each read and has no backing field, so Gson neither reads
    // nor writes it. For example, a code of 8 yields "已退款" (refunded).
    val orderStatus: String get() {
        when(ORDER_STATUS){
            1->{
                return "已支付"
            }
            8->{
                return "已退款"
            }
        }
        // The when has no else branch, so any other code, for example 0 or 2, falls through to
        // this "未知" (unknown) label.
        return "未知"
    }
}
