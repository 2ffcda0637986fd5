package com.mimevex.xiangkucun.bean.product

import android.os.Parcel
import android.os.Parcelable
import com.mimevex.xiangkucun.bean.ProductModel

data class ProductDetailModel(
        val AvaQty: Int, //库存
        val BookWay: Int, //预定方式
        val BrandID: Int, //品牌id
        val BrandLogo: String,
        val BrandName: String,
        val BrandRemark: String,
        val Commission: Double, //返佣金额
        val Condition: String,
        val ID: Int,
        val Imgs: List<String>,
        val MarketPrice: Double,
        val Name: String?,
        val OfflineTime: String,
        val Packages: List<PackageModel>,
        val Price: Double,
        val Recommends: List<ProductModel>,
        val Remark: String,
        val SaleQty: Int, //当前已售数
        val SaleStatus: Int, // 1抢购,2已售罄,4开售提醒
        val SaleTime: String,
        val StoreQty: Int, //销售份数
        val Stores: List<StoreModel>,
        var TotalSeconds: Int,
        val FXWA: String,
        val ShareUrl: String,
        val IsLogistics: Boolean,
        val IsGoHome: Boolean,
        var LogisticsInfo: String,
        var DeliveryRange: String,
        var SetmealUrl:String?,
        var ConditionUrl:String?,
        var RemarkUrl:String?,
        var ErrUrl:String?,
        val Level:Int,
        val MaxCommission: Double,
        val upgradeUrl: String?,
        var HolidayType: Int,
        val PV: Int,
        val notice_content:String?,
        var BookUrl:String?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so any field added, removed or
     * moved must change both together. BrandRemark, Condition, Remark, Recommends and Stores are
     * never written, so they come back as "" or an empty list. A null Name, url field or
     * upgradeUrl comes back as "", while notice_content and BookUrl keep null.
     */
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
                // Packages goes through writeList, so each item is rebuilt with PackageModel's
                // class loader.
                parcel.readList(it, PackageModel::class.java.classLoader)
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

    fun getStatusStr(): String {
        // Only 1, 2 and 4 have their own label; any other SaleStatus, 0 or 3 included, shows as
        // ended.
        return when (SaleStatus) {
            1 -> "抢购"
            2 -> "已售罄"
            4 -> "开售提醒"
            else -> "已结束"
        }
    }

    /**
     * Field order here is the read order of the Parcel constructor; the five fields it fills with
     * defaults are left out on purpose to match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(AvaQty)
        parcel.writeInt(BookWay)
        parcel.writeInt(BrandID)
        parcel.writeString(BrandLogo)
        parcel.writeString(BrandName)
        parcel.writeDouble(Commission)
        parcel.writeInt(ID)
        parcel.writeStringList(Imgs)
        parcel.writeDouble(MarketPrice)
        parcel.writeString(Name)
        parcel.writeString(OfflineTime)
        parcel.writeList(Packages)
        parcel.writeDouble(Price)
        parcel.writeInt(SaleQty)
        parcel.writeInt(SaleStatus)
        parcel.writeString(SaleTime)
        parcel.writeInt(StoreQty)
        parcel.writeInt(TotalSeconds)
        parcel.writeString(FXWA)
        parcel.writeString(ShareUrl)
        // Booleans go in as 1 or 0 and are read back as "== 1".
        parcel.writeInt(if (IsLogistics) 1 else 0)
        parcel.writeInt(if (IsGoHome) 1 else 0)
        parcel.writeString(LogisticsInfo)
        parcel.writeString(DeliveryRange)
        parcel.writeString(SetmealUrl)
        parcel.writeString(ConditionUrl)
        parcel.writeString(RemarkUrl)
        parcel.writeString(ErrUrl)
        parcel.writeInt(Level)
        parcel.writeDouble(MaxCommission)
        parcel.writeString(upgradeUrl)
        parcel.writeInt(HolidayType)
        parcel.writeInt(PV)
        parcel.writeString(notice_content)
        parcel.writeString(BookUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductDetailModel> {
        override fun createFromParcel(parcel: Parcel): ProductDetailModel {
            return ProductDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductDetailModel?> {
            return arrayOfNulls(size)
        }
    }


}
