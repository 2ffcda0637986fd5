/*
 * Holds one order record as Gson deserializes it, and adds three helpers that turn raw fields into
 * display text. The helpers show the ticket count, the total price and the expiry date. Fields
 * typed Any are kept in whatever shape the JSON gives them, so code reading them must check the
 * runtime type first. TOTAL_AMT is private, so outside code sees the total only as the formatted
 * label from getTotalAMT.
 */
package com.mimevex.xiangkucun.bean.order

import com.google.gson.annotations.SerializedName
import com.mimevex.xiangkucun.utils.DateHelper
import com.mimevex.xiangkucun.utils.extension.toMoney
import java.text.ParsePosition
import java.text.SimpleDateFormat

data class SelfOrderModel(
        val BankType: Any,
        val BegTime: Any,
        val BookId: Int,
        val BrandID: Any,
        val BrandLogo: String?,
        val BrandName: String,
        val CREATE_DATE: String,
        val CREATE_USER: String,
        val CUST_NAME: Any,
        val CardNo: String?,
        val Czdk: Double,
        val DeliveryCompany: Int,
        val DeliveryInfo: Any,
        val DisBegTime: Any,
        val DiscountID: Any,
        val DiscountNo: Any,
        val DiscountState: Any,
        val EndTime: String,
        val FXWA: String,
        val FromUserName: String,
        val FullUpdate: Boolean,
        val GroupGUID: Any,
        val GroupID: Any,
        val GroupState: Int,
        val HXPerson: Any,
        val HXSJ: Any,
        val HXTime: String,
        val HaveBook: Int,
        val ID: Int,
        @SerializedName("IsGoHome") val isGoHome: Boolean,
        val IsGroup: Any,
        val IsGroupFrist: Any,
        val IsReturnFY: Any,
        val IsShowBook: Boolean,
        val IsShowOrderDis: Boolean,
        val IsShowOrderPost: Boolean,
        val IsShowTakeBook: Boolean,
        val IsShowTaskBookDetail: Boolean,
        val Islogistics: Boolean,
        val JS_AMT: Any,
        val KSDetail: Any,
        val KSRemark: Any,
        val LastPayTime: Any,
        val LinkAddress: Any,
        @SerializedName("Name") val name: String,
        val Nickname: Any,
        val NoUseNum: Int,
        val Num: Int,
        val ORDER_NO: String,
        val ORDER_STATUS: Int,
        val ORDER_STATUSS: Any,
        val ORG_ID: Int,
        val Old_AMT: Double,
        val One_AMT: Double,
        val OpenCompanyID: Any,
        val OrderBookID: Any,
        val OrderNo: Any,
        val OrderRemark: Any,
        val OrgID: Any,
        val OrgRegID: Any,
        val OutOrderNo: String,
        val OverdueDate: Any,
        val PAY_STATUS: Int,
        val PayType: Any,
        @SerializedName("Phone") val phone: String,
        val PostCode: String?,
        val PostName: Any,
        val PostNo: Any,
        val PostNum: Any,
        val PostRemark: Any,
        val PostState: String,
        val PostTime: Any,
        val ProCreateUser: Any,
        val QDName: Any,
        val QQNumber: String?,
        val REMARK: Any,
        val RegFY: Double,
        val RegName: Any,
        val RegPhone: Any,
        val RelReturnTime: Any,
        val RetDisNum: Int,
        val ReturnAMT: Any,
        val ReturnDetail: Any,
        val ReturnFY: Any,
        val ReturnJG: Any,
        val ReturnRemark: Any,
        val ReturnTime: Any,
        val ReturnUser: Any,
        val STORE_ID: Int,
        val STORE_NAME: String,
        val SaleID: Int,
        val SaleMgrName: Any,
        val SaleName: Any,
        val ServiceDate: Any,
        val ServiceTime: Any,
        val ShowDisCount: Boolean,
        val Source: Int,
        val Supplier: Any,
        val SupplierID: Int,
        private val TOTAL_AMT: Double,
        val TRANS_DATE: String,
        val TripDate: Any,
        val UnionID: Any,
        val Yhdk: Any,
        val buyer_logon_id: Any,
        val form_id: Any,
        val headimgurl: Any,
        val out_refund_no: Any,
        val pAddress: Any,
        val pName: Any,
        val pPhone: Any,
        val pState: Any,
        val pTime: Any,
        val pType: Any,
        val qzt: String,
        val serType: Any,
        val serviceid: Int,
        @get:JvmName("getSource_2")
        val source: Any,
        val tknum: Int,
        val EndTimeFormat: String?,
        val IsShowDelButton: Boolean
) {

    /**
     * 订单数字模式
     */
    fun getNumberDisplay() = "${Num} 张"

    /**
     * 总价: 模式
     */
    fun getTotalAMT() = "总价：¥${TOTAL_AMT.toMoney()}"

    /**
     * 有效期
     */
    fun getEndTimeDisplay(): String {
        // A non-empty EndTimeFormat is returned exactly as given, with no label prefix. Otherwise
        // EndTime is parsed, and the parsed date is formatted by DateHelper.getDate after a
        // full-width colon label. ParsePosition(0) makes SimpleDateFormat return null when the
        // parse fails instead of throwing ParseException. When that happens the raw EndTime is
        // shown after a label, so EndTime "abc" gives "有效期至: abc". The format is lenient by
        // default, so out-of-range month or day numbers roll over into a real date rather than
        // failing. A new SimpleDateFormat is created for each call, so no formatter instance is
        // shared between calls.
        return EndTimeFormat?.let {
            // An empty EndTimeFormat is handled like null. EndTime is read as yyyy-MM-dd from its
            // start, so any trailing time text after the date does not stop the parse; an EndTime
            // that does not start with a date parses to null and is shown as given.
            if (it.isNotEmpty()) it
            else SimpleDateFormat("yyyy-MM-dd").parse(EndTime, ParsePosition(0))?.let {
                "有效期至：${DateHelper.getDate(it)}"
            } ?: "有效期至: $EndTime"
        } ?: SimpleDateFormat("yyyy-MM-dd").parse(EndTime, ParsePosition(0))?.let {
            "有效期至：${DateHelper.getDate(it)}"
        } ?: "有效期至: $EndTime"
    }
}
