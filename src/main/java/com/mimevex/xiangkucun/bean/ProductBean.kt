/*
 * Holds one product record as read by Gson, with JSON keys taken from the property names or from
 * @SerializedName, and adds display text for a product screen. Prices and commission go through
 * toMoney, and SJ_DATE and XJ_DATE are compared with the device clock to build a start label and a
 * days-left count. The images array sits outside the constructor and starts empty, and every
 * hasSeaImg flag reads only its size.
 */
package com.mimevex.xiangkucun.bean

import com.google.gson.annotations.SerializedName

import com.mimevex.xiangkucun.utils.extension.toMoney
import java.text.SimpleDateFormat
import java.util.Date

data class ProductBean(
    val BEGIN_DATE: String,//2017-01-17 10:36:01
    val BegHours: Any,
    val BookImg: String,
    val BookImg2: Any,
    val BookImg3: Any,
    val BookImg4: Any,
    val BrandID: Int,
    val BrandName: String,
    val CREATE_DATE: String,//2017-01-17 10:36:01
    val CREATE_USER: Any,
    val CheckEndTime: Any,
    val DefaultPayCount: Any,
    val Detail: String,
    val DiscountNum: Any,
    val END_DATE: String,//2018-01-17 10:36:01
    val EveryPersonMaxNum: Any,
    val FXWA: Any,//分销推广话术
    val FullUpdate: Boolean,//false
    val GroupMinPrice: Float,//0
    val ID: Int,//商品ID
    val IsShowGroup: Any,
    val JSPrice: Float,//结算价
    val LAST_MODI_DATE: Any,
    val LAST_MODI_USER: Any,
    val LogoImg: String?,//产品封面图
    val NAME: String,
    val NoJSNum: Any,
    val Num: Int,
    private val OldPrice: Float,
    val OneStoreMaxNoJSNum: Any,
    private val PRICE: Float,//产品售价
    val PXTID: Any,
    private val PayCount: Int,//总销量
    val REMARK: Any,
    private val Rebate1: Float,
    val Rebate2: Float,
    val Rebate3: Float,
    val SJ_DATE: String,//2018-01-17T10:36:01
    val SPXZ: Any,
    val STATUS: Int,
    val SYRQ: Any,
    val SaasType: Any,
    val seaimg: String?,//好友推荐封面
    @SerializedName("SeaImg1") val seaImg1: String?,
    @SerializedName("SeaImg2") val seaImg2: String?,
    @SerializedName("SeaImg3") val seaImg3: String?,
    @SerializedName("SeaImg4") val seaImg4: String?,
    @SerializedName("SeaImg5") val seaImg5: String?,
    @SerializedName("SeaImg6") val seaImg6: String?,
    @SerializedName("SeaImg7") val seaImg7: String?,
    @SerializedName("SeaImg8") val seaImg8: String?,
    @SerializedName("SeaImg9") val seaImg9: String?,
    val SeaImgBack: String,//好友推荐弹框背景图
    val ServiceBL: Any,
    val ServiceType: Any,
    val ShowOpen: Any,
    @SerializedName("TopImg") val topImg: String,//产品商详主图列表
    val TopImg2: Any,
    val XJ_DATE: String,//2018-01-17T10:36:01
    val week1: Any,
    val week2: Any,
    val week3: Any,
    val week4: Any,
    val week5: Any,
    val week6: Any,
    val week7: Any,

    val ShareUrl: String,//商品分销分享链接
    val NewPayCount: Int,// 30
    val HaveBook: Int,//是否需要预约 0：需要提前一天预约 ，1:需要在线预约，其他：无需预约
    val RemainingInventory: Int,//商品剩余可售数量
    val Commission: Double,//商品佣金
) {
    // Starts empty, so every hasSeaImg flag is false until something assigns an array here.
    var images: Array<String> = emptyArray()  //图片地址

    fun getBookStr(): String {
        // Only 0 and 1 get their own labels; any other value, negative ones included, falls to the
        // else label.
        return when (HaveBook) {
            0 -> "需要提前一天预约"
            1 -> "需要在线预约"
            else -> "无需预约"
        }
    }

    // Returns the days left until XJ_DATE as text. A partial day counts as a full day: 90000 s
    // left gives 1 day plus a remainder, so "2", and a few hours left give "1". A past end time
    // gives "0".
    fun getSyts(): String {
        // 计算剩余天数（不足一天按一天计）
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        //结束时间时间戳
        val endTime: Long = format.parse(XJ_DATE.replace("T", " ")).time
        // Both times are epoch milliseconds, with XJ_DATE read in the device's default time zone;
        // integer division drops the leftover milliseconds, so 999 ms left gives diff 0 and the
        // result "0".
        val currentTime = Date().time
        val diff = (endTime - currentTime) / 1000
        val diffDays = diff / 86400

        return if (diff <= 0L) {
            "0"
        } else {
            val endDays = diffDays + (if (diff % 86400 > 0) 1 else 0)
            if (endDays > 0) {
                endDays.toString()
            } else {
                "0"
            }
        }
    }

    // FXWA is typed Any, so the template uses its toString() before the line break and ShareUrl.
    fun getDisplayWenAn(): String {
        return "${FXWA}\n${ShareUrl}"
    }

    // hasSeaImgN is true when images holds at least N entries; three images make hasSeaImg through
    // hasSeaImg3 true and hasSeaImg4 false.
    val hasSeaImg: Boolean
        get() {
            return images.isNotEmpty()
        }

    val hasSeaImg2: Boolean
        get() {
            return images.size > 1
        }

    val hasSeaImg3: Boolean
        get() {
            return images.size > 2
        }

    val hasSeaImg4: Boolean
        get() {
            return images.size > 3
        }

    val hasSeaImg5: Boolean
        get() {
            return images.size > 4
        }

    val hasSeaImg6: Boolean
        get() {
            return images.size > 5
        }

    val hasSeaImg7: Boolean
        get() {
            return images.size > 6
        }

    val hasSeaImg8: Boolean
        get() {
            return images.size > 7
        }

    val hasSeaImg9: Boolean
        get() {
            return images.size > 8
        }

    val previewUrl: String
        get() {
            return ""
        }

    // Unlike oldPriceStr and rebateStr, no ¥ sign is added here.
    val priceStr: String
        get() {
            return PRICE.toMoney()
        }

    val oldPriceStr: String
        get() {
            val dbStr = OldPrice.toMoney()
            return "¥$dbStr"
        }

    val rebateStr: String
        get() {
            // The rebate text is built from Commission, not from Rebate1 to Rebate3.
            val dbStr = Commission.toMoney()

            return "¥$dbStr"
        }

    // Builds the start label from SJ_DATE. For "2018-01-17T10:36:01" on 2018-01-16 this gives
    // "明天10:36开抢", and on 2018-01-14 "3天后10:36开抢". The gap counts calendar days, across
    // month ends.
    fun getKqsj(): String {
        // The date part comes first and the time part last; a value without "T" gives the whole
        // string as both.
        val dateParts = SJ_DATE.split("T")
        val kqtsStr = dateParts.firstOrNull()
        // parse throws if the date part is not a yyyy-MM-dd date.
        val day = SimpleDateFormat("yyyy-MM-dd")
        // Formatting and re-parsing today gives today's midnight, and rounding the millisecond gap
        // keeps a 23- or 25-hour day at 1. A past date gives a negative count, which reaches the
        // else branch, e.g. "-2天后".
        val kqts = kqtsStr?.let { Math.round((day.parse(it).time - day.parse(day.format(Date())).time) / 86400000.0) } ?: 0L
        val tsStr = when (kqts) {
            0L -> ""
            1L -> "明天"
            else -> "${kqts}天后"
        }
        // get(1) needs at least one colon in the time part; "10:36:01" gives hour "10" and minute
        // "36", and the seconds are dropped.
        val kqsjTime = dateParts.lastOrNull()?.split(":")
        return "$tsStr${kqsjTime?.firstOrNull() ?: "00"}:${kqsjTime?.get(1) ?: "00"}开抢"
    }

    fun getEarning(): String{
        // Uses Float.toString, not toMoney, so 12.5f gives "12.5".
        return Rebate1.toString() //分销收益
    }

    val hasSeaImgLine2: Boolean
        get() {
            // The flags rise with size, so this is true exactly when images has four or more
            // entries.
            return hasSeaImg6 || hasSeaImg5 || hasSeaImg4
        }

    val hasSeaImgLine3: Boolean
        get() {
            // True exactly when images has seven or more entries.
            return hasSeaImg9 || hasSeaImg8 || hasSeaImg7
        }
}
