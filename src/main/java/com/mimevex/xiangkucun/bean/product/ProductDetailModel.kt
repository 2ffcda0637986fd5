/*
 * Holds one product's detail as parsed from JSON and lets it be passed between Android components
 * as a Parcelable. Gson fills the constructor properties, using each SerializedName key or else
 * the property name itself. writeToParcel writes a subset of the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. Fields that are never written come back
 * as empty strings or empty lists. The two methods must change together whenever a field is added
 * or moved.
 */
package com.mimevex.xiangkucun.bean.product

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.mimevex.xiangkucun.bean.ProductModel

/**
 * Properties without SerializedName, such as AvaQty or notice_content, are matched to JSON keys by
 * their exact Kotlin names, so renaming them changes which keys Gson reads.
 */
data class ProductDetailModel(
        val AvaQty: Int, //库存
        val BookWay: Int, //预定方式
        @SerializedName("BrandID") val brandID: Int, //品牌id
        @SerializedName("BrandLogo") val brandLogo: String,
        @SerializedName("BrandName") val brandName: String,
        @SerializedName("BrandRemark") val brandRemark: String,
        @SerializedName("Commission") val commission: Double, //返佣金额
        val Condition: String,
        val ID: Int,
        @SerializedName("Imgs") val imgs: List<String>,
        val MarketPrice: Double,
        @SerializedName("Name") val name: String?,
        val OfflineTime: String,
        @SerializedName("Packages") val packages: List<PackageModel>,
        val Price: Double,
        val Recommends: List<ProductModel>,
        val Remark: String,
        val SaleQty: Int, //当前已售数
        @SerializedName("SaleStatus") val saleStatus: Int, // 1抢购,2已售罄,4开售提醒
        val SaleTime: String,
        val StoreQty: Int, //销售份数
        @SerializedName("Stores") val stores: List<StoreModel>,
        @SerializedName("TotalSeconds") var totalSeconds: Int,
        val FXWA: String,
        @SerializedName("ShareUrl") val shareUrl: String,
        @SerializedName("IsLogistics") val isLogistics: Boolean,
        @SerializedName("IsGoHome") val isGoHome: Boolean,
        @SerializedName("LogisticsInfo") var logisticsInfo: String,
        @SerializedName("DeliveryRange") var deliveryRange: String,
        @SerializedName("SetmealUrl") var setmealUrl:String?,
        @SerializedName("ConditionUrl") var conditionUrl:String?,
        @SerializedName("RemarkUrl") var remarkUrl:String?,
        @SerializedName("ErrUrl") var errUrl:String?,
        @SerializedName("Level") val level:Int,
        @SerializedName("MaxCommission") val maxCommission: Double,
        val upgradeUrl: String?,
        @SerializedName("HolidayType") var holidayType: Int,
        @SerializedName("PV") val pv: Int,
        val notice_content:String?,
        @SerializedName("BookUrl") var bookUrl:String?
) : Parcelable {
    // Read order follows writeToParcel field by field. brandRemark, Condition, Recommends, Remark
    // and stores are not in the parcel and get "" or listOf() here. Nullable strings written as
    // null, such as name or setmealUrl, become "" through the elvis. Only upgradeUrl among those
    // is affected too, while notice_content and bookUrl may come back null.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            "",
            parcel.readDouble(),
            "",
            parcel.readInt(),
            parcel.createStringArrayList() ?: listOf(),
            parcel.readDouble(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            mutableListOf<PackageModel>().also {
                // The list is cast to MutableList<Any?> so it fits readList's parameter type.
                // PackageModel's class loader is passed so that the list's elements can be
                // rebuilt.
                parcel.readList(it as MutableList<Any?>, PackageModel::class.java.classLoader)
            },
            parcel.readDouble(),
            listOf(),
            "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            listOf(),
            parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    // Maps the server's sale status to a button label. For example, saleStatus 2 gives "已售罄",
    // while 0, 3 or any other unlisted code falls to "已结束".
    val statusStr: String get() {
        return when (saleStatus) {
            1 -> "抢购"
            2 -> "已售罄"
            4 -> "开售提醒"
            else -> "已结束"
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(AvaQty)
        parcel.writeInt(BookWay)
        parcel.writeInt(brandID)
        parcel.writeString(brandLogo)
        parcel.writeString(brandName)
        parcel.writeDouble(commission)
        parcel.writeInt(ID)
        parcel.writeStringList(imgs)
        parcel.writeDouble(MarketPrice)
        parcel.writeString(name)
        parcel.writeString(OfflineTime)
        parcel.writeList(packages)
        parcel.writeDouble(Price)
        parcel.writeInt(SaleQty)
        parcel.writeInt(saleStatus)
        parcel.writeString(SaleTime)
        parcel.writeInt(StoreQty)
        parcel.writeInt(totalSeconds)
        parcel.writeString(FXWA)
        parcel.writeString(shareUrl)
        // Booleans are written as 1 or 0 ints, and the constructor turns them back with == 1.
        parcel.writeInt(if (isLogistics) 1 else 0)
        parcel.writeInt(if (isGoHome) 1 else 0)
        parcel.writeString(logisticsInfo)
        parcel.writeString(deliveryRange)
        parcel.writeString(setmealUrl)
        parcel.writeString(conditionUrl)
        parcel.writeString(remarkUrl)
        parcel.writeString(errUrl)
        parcel.writeInt(level)
        parcel.writeDouble(maxCommission)
        parcel.writeString(upgradeUrl)
        parcel.writeInt(holidayType)
        parcel.writeInt(pv)
        parcel.writeString(notice_content)
        parcel.writeString(bookUrl)
    }

    // Returns 0 because no field is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The companion must be named CREATOR and implement Parcelable.Creator, because Android looks
    // up that static field to unparcel this class.
    companion object CREATOR : Parcelable.Creator<ProductDetailModel> {
        override fun createFromParcel(parcel: Parcel): ProductDetailModel {
            return ProductDetailModel(parcel)
        }

        /**
         * Returns an array of nulls sized for the framework to fill.
         */
        override fun newArray(size: Int): Array<ProductDetailModel?> {
            return arrayOfNulls(size)
        }
    }


}
