/*
 * Sends the app's requests to its server through one cached IXKCApi client and hands each reply to
 * a Result callback on the main thread. init must run first: it keeps the application context,
 * sets up ApiConfig and starts feeding lat and lng from the device's location providers, which
 * many requests then send. Most public calls go through call, which unwraps the XKCResponse
 * envelope with dataOrThrow, and deliver, which runs the work on io and passes the outcome through
 * ResponseSubscriber to the callback. homeRequest and recommendRequest instead merge several
 * requests, each feeding its own lambda, and report once all of them have finished.
 */
package com.mimevex.xiangkucun.network

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.mimevex.xiangkucun.Exception.APIException
import com.mimevex.xiangkucun.bean.ApiClientFactory
import com.mimevex.xiangkucun.bean.ApiConfig
import com.mimevex.xiangkucun.bean.AreaProductModel
import com.mimevex.xiangkucun.bean.AvailableTripDateModel
import com.mimevex.xiangkucun.bean.BaiduAddressResponse
import com.mimevex.xiangkucun.bean.CityModel
import com.mimevex.xiangkucun.bean.CommonModel
import com.mimevex.xiangkucun.bean.DiscoveryModel
import com.mimevex.xiangkucun.bean.HomeCategoryModel
import com.mimevex.xiangkucun.bean.LinkModel
import com.mimevex.xiangkucun.bean.MessageModel
import com.mimevex.xiangkucun.bean.MyTeamModel
import com.mimevex.xiangkucun.bean.OrderPayModel
import com.mimevex.xiangkucun.bean.PostOrderModel
import com.mimevex.xiangkucun.bean.ProductBean
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.bean.SafeguardModel
import com.mimevex.xiangkucun.bean.SchoolBannerModel
import com.mimevex.xiangkucun.bean.SchoolGrowTaskModel
import com.mimevex.xiangkucun.bean.SchoolLinkDetailModel
import com.mimevex.xiangkucun.bean.SchoolQAModel
import com.mimevex.xiangkucun.bean.SchoolStudyModel
import com.mimevex.xiangkucun.bean.SharePosterModel
import com.mimevex.xiangkucun.bean.SharerModel
import com.mimevex.xiangkucun.bean.ShowTakeoutModel
import com.mimevex.xiangkucun.bean.TXApplyBean
import com.mimevex.xiangkucun.bean.TakeoutBookModel
import com.mimevex.xiangkucun.bean.TakeoutTimeModel
import com.mimevex.xiangkucun.bean.TeamMemberBean
import com.mimevex.xiangkucun.bean.TopBannerModel
import com.mimevex.xiangkucun.bean.UpdateModel
import com.mimevex.xiangkucun.bean.UserAddressModel
import com.mimevex.xiangkucun.bean.UserInfoModel
import com.mimevex.xiangkucun.bean.VerifyCodeModel
import com.mimevex.xiangkucun.bean.WXKefuModel
import com.mimevex.xiangkucun.bean.WXLoginModel
import com.mimevex.xiangkucun.bean.WXUserBean
import com.mimevex.xiangkucun.bean.XKCResponse
import com.mimevex.xiangkucun.bean.level.LevelQYInfoModel
import com.mimevex.xiangkucun.bean.order.CouponDetailModel
import com.mimevex.xiangkucun.bean.order.DistributionOrderModel
import com.mimevex.xiangkucun.bean.order.SelfOrderModel
import com.mimevex.xiangkucun.bean.product.BrandDetailModel
import com.mimevex.xiangkucun.bean.product.ProductDetailModel
import com.mimevex.xiangkucun.bean.product.ProductExtModel
import com.mimevex.xiangkucun.utils.HttpUtils
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.view.recommend.adapter.RecommendAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * One request's callback: success carries the unwrapped data, failure the exception from the
 * network, the converter or dataOrThrow.
 */
private typealias Cb<T> = (Result<T>) -> Unit

/**
 * The app's calls to its server (IXKCApi). Each delivers kotlin.Result on the main thread: the
 * reply's data, or its err_code and err_msg as an APIException, or the network error. A context,
 * where given, shows the loading dialog meanwhile. The user's ids come from UserHelper, the
 * location from the device.
 */
object XKCApiService {
    /** 客户端类型 (as the ClientType header) */
    private const val CLIENT = 5
    /**
     * BANNER_VER goes as the banner version, and the two type values pick the splash ad
     * (productAd) or the 我的页 banner (productBanner); homeRequest's center banners pass no type.
     */
    private const val BANNER_VER = 1
    private const val BANNER_TYPE_AD = 1
    private const val BANNER_TYPE_ME = 2
    /**
     * Sent as the count by categoryList and by homeRequest alike.
     */
    private const val CATEGORY_NUM = 10

    /**
     * Last position in degrees, 0.0 until a provider reports; written only by setLocation and read
     * when each request is built, so a request made before the first fix sends 0,0.
     */
    var lat = 0.0
        private set
    var lng = 0.0
        private set
    /**
     * Set by getBaiduAdress from a successful geocoding reply and sent by savePhoneInfo; empty
     * strings until then.
     */
    private var province = ""
    private var city = ""
    /**
     * Application context kept by init, so no activity is held; savePhoneInfo reads ANDROID_ID
     * through it and sends an empty id while it is null.
     */
    private var appContext: Context? = null

    /**
     * The cached client, paired with the host it was built for.
     */
    private var client: Pair<String, IXKCApi>? = null
    /**
     * Reuses the cached client while URLUtil.host is unchanged; on first use or after a host
     * change, ApiClientFactory builds a new one, which is cached with that host, so a host switch
     * takes effect on the next request.
     */
    private val api: IXKCApi
        get() = client?.takeIf { it.first == URLUtil.host }?.second
            ?: ApiClientFactory.create<IXKCApi>(URLUtil.host).also { client = URLUtil.host to it }

    /**
     * The WeChat login model wins over the stored user info; unionId and openId fall back to an
     * empty string when neither has a value, while phone stays null.
     */
    private val unionId get() = UserHelper.wxLoginModel?.unionId ?: UserHelper.userInfoModel?.unionID ?: ""
    private val openId get() = UserHelper.wxLoginModel?.openId ?: UserHelper.userInfoModel?.openId ?: ""
    private val phone get() = UserHelper.wxLoginModel?.phone ?: UserHelper.userInfoModel?.phone

    fun init(context: Context) {
        appContext = context.applicationContext
        ApiConfig.init(context)
        startLocation(context)
    }

    /**
     * The permission check is done at runtime just below.
     */
    @SuppressLint("MissingPermission")
    private fun startLocation(context: Context) {
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        // With neither location permission nothing is registered and lat, lng stay 0.0; either
        // permission alone is enough.
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val listener = LocationListener { setLocation(it) }
        // Each enabled provider first seeds the position with its last known fix, if any, then
        // reports on the main looper with a minimum interval of 60 000 ms and a minimum move of
        // 100 m; whichever provider reports last sets the value.
        for (provider in manager.getProviders(true)) {
            manager.getLastKnownLocation(provider)?.let { setLocation(it) }
            manager.requestLocationUpdates(provider, 60_000L, 100f, listener, Looper.getMainLooper())
        }
    }

    private fun setLocation(location: Location) {
        lat = location.latitude
        lng = location.longitude
    }

    /**
     * err_code 0 yields data, which may itself be null for the Any? callbacks; any other code, for
     * example 2, becomes an APIException carrying err_code and err_msg.
     */
    private fun <T> XKCResponse<T>.dataOrThrow(): T = if (err_code == 0) data else throw APIException(err_code, err_msg)

    /**
     * Runs the request and maps its reply to the value on io, then hands it to the callback on the
     * main thread; a failure, the server's refusal included, is first shown as ResponseSubscriber's toast.
     */
    private fun <R, T> deliver(observable: Observable<R>, context: Context?, callback: Cb<T>, value: (R) -> T) {
        // value runs inside map on io, so an APIException it throws ends the stream through
        // onError; a success is wrapped in Result here so onNext can pass it straight on.
        observable.map { Result.success(value(it)) }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseSubscriber<Result<T>>(context) {
                override fun onNext(t: Result<T>) {
                    // super runs first, so ResponseSubscriber's own handling comes before the
                    // caller's callback.
                    super.onNext(t)
                    callback(t)
                }

                override fun onError(e: Throwable) {
                    // Every failure, the server's refusal included, reaches the callback as
                    // Result.failure holding the original exception, after the superclass has
                    // handled it.
                    super.onError(e)
                    callback(Result.failure(e))
                }
            })
    }

    /**
     * The path for replies wrapped in XKCResponse: the callback gets data only when err_code is 0.
     */
    private fun <T> call(observable: Observable<XKCResponse<T>>, context: Context?, callback: Cb<T>) =
        deliver(observable, context, callback) { it.dataOrThrow() }

    /**
     * Serializes the pairs as one JSON object with the shared Gson; mapOf keeps the last value of
     * a repeated key, and whether null values are written depends on that Gson's settings.
     */
    private fun json(vararg pairs: Pair<String, Any?>): RequestBody =
        GsonUtil.gson.toJson(mapOf(*pairs)).toRequestBody("application/json; charset=utf-8".toMediaType())

    /**
     * Blocking GET on the shared OkHttp client, so it is only called inside fromCallable on io; a
     * non-2xx status such as 404 becomes IOException("HTTP 404"), a missing body an empty string,
     * and use closes the response.
     */
    private fun get(url: String): String {
        val request = Request.Builder().url(url).build()
        HttpUtils.okHttpClient.newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
            return it.body?.string() ?: ""
        }
    }

    fun verifyCode(phone: String, context: Context?, callback: Cb<VerifyCodeModel>) = call(api.verifyCode(phone), context, callback)

    fun problem(context: Context?, callback: Cb<String>) = call(api.problem(ApiConfig.version), context, callback)

    fun wxLogin(code: String, context: Context?, callback: Cb<WXLoginModel>) = call(api.wxLogin(code), context, callback)

    fun phoneLogin(phone: String, code: String, context: Context?, callback: Cb<WXLoginModel>) = call(api.phoneLogin(phone, code), context, callback)

    fun register(name: String, mobile: String, vCode: String, cityId: Int, cityName: String, context: Context?, callback: Cb<WXLoginModel>) {
        // The WeChat ids and the invite code (yqm) come from the login model only, not from
        // userInfoModel as unionId does; without a login model all three go as null.
        val wx = UserHelper.wxLoginModel
        val body = json("name" to name, "phone" to mobile, "v_code" to vCode, "city_id" to cityId, "city_name" to cityName,
            "union_id" to wx?.unionId, "open_id" to wx?.openId, "yqm" to wx?.sharerYQM)
        call(api.register(body), context, callback)
    }

    fun wxkf(context: Context?, callback: Cb<WXKefuModel>) = call(api.wxkf(), context, callback)

    fun districtcity(context: Context? = null, callback: Cb<List<HomeCategoryModel>>) = call(api.districtcity(), context, callback)

    fun categoryList(context: Context? = null, callback: Cb<List<HomeCategoryModel>>) = call(api.categoryList(CATEGORY_NUM), context, callback)

    fun catechildCategory(context: Context?, categoryId: Int, callback: Cb<List<HomeCategoryModel>>) =
        call(api.catechildCategory(categoryId), context, callback)

    /** 我的页 banner */
    fun productBanner(context: Context? = null, callback: Cb<List<TopBannerModel>>) = call(api.productBanner(BANNER_VER, CLIENT, BANNER_TYPE_ME), context, callback)

    /** 开屏广告 */
    fun productAd(callback: Cb<List<TopBannerModel>>) = call(api.productBanner(BANNER_VER, CLIENT, BANNER_TYPE_AD), null, callback)

    fun brandDetail(brandId: Int, context: Context?, callback: Cb<BrandDetailModel>) = call(api.brandDetail(brandId, lng, lat), context, callback)

    fun discover(page: Int, context: Context? = null, callback: Cb<List<List<DiscoveryModel>>>) = call(api.discover(page), context, callback)

    fun productTodayBook(page: Int, context: Context? = null, callback: Cb<List<ProductModel>>) = call(api.productTodayBook(page), context, callback)

    /**
     * FuJin selects productNearby and every other ProductType productHot; both send the current
     * lng, lat.
     */
    private fun productsOf(type: RecommendAdapter.ProductType, page: Int) =
        if (type == RecommendAdapter.ProductType.FuJin) api.productNearby(page, lng, lat) else api.productHot(page, lng, lat)

    fun products(type: RecommendAdapter.ProductType, page: Int, context: Context? = null, callback: Cb<List<ProductModel>>) =
        call(productsOf(type, page), context, callback)

    fun productDetail(pid: Int, context: Context?, callback: Cb<ProductDetailModel>) = call(api.productDetail(pid, lng, lat), context, callback)

    fun productExtGet(pid: Int, aid: Int?, context: Context?, callback: Cb<ProductExtModel>) =
        call(if (aid == null) api.productExtGet(pid, unionId) else api.productExtGet(pid, aid, unionId), context, callback)

    fun productShare(pid: Int, context: Context?, callback: Cb<ProductBean>) = call(api.productShare(pid), context, callback)

    fun getUserInfo(context: Context? = null, callback: Cb<UserInfoModel>) = call(api.userInfo(unionId, phone), context, callback)

    fun orderPay(pid: Int, num: Int, pt: Int, realName: String?, mobile: String?, cardNo: String?, address: String?, postCode: String?,
                 tripDate: String?, qq: String?, remark: String, aid: Int?, holidayType: Int, context: Context?, callback: Cb<OrderPayModel>) {
        // Apart from remark, the text fields may go as null; union_id, open_id and phone are added
        // from the current login, so the caller passes only the order fields.
        val body = json("prod_id" to pid, "num" to num, "pt" to pt, "real_name" to realName, "mobile" to mobile, "card_no" to cardNo,
            "address" to address, "post_code" to postCode, "trip_date" to tripDate, "qq" to qq, "remark" to remark, "aid" to aid,
            "holiday_type" to holidayType, "union_id" to unionId, "open_id" to openId, "phone" to phone)
        call(api.orderPay(body), context, callback)
    }

    /**
     * Messages are selected by the platform string "android" and the name of ApiConfig's current
     * city.
     */
    fun getMsgs(page: Int, context: Context? = null, callback: Cb<List<MessageModel>>) =
        call(api.getMsgs("android", ApiConfig.cityModel.name, page), context, callback)

    fun getAccount(context: Context?, callback: Cb<UserInfoModel>) = call(api.getAccount(unionId, phone), context, callback)

    fun applyList(page: Int, context: Context? = null, callback: Cb<List<TXApplyBean>>) = call(api.applyList(page, unionId, phone), context, callback)

    /**
     * Callbacks typed Any? accept whatever data the server returns, null included; only success or
     * failure matters to them.
     */
    fun moneyApply(context: Context?, callback: Cb<Any?>) = call(api.moneyApply(unionId, phone), context, callback)

    fun getFansList(page: Int, keywords: String, type: String, px: String, context: Context? = null, callback: Cb<List<TeamMemberBean>>) =
        call(api.getFansList(unionId, phone, page, keywords, type, px), context, callback)

    /**
     * myorder identifies the user by phone alone, orderlist by unionId alone.
     */
    fun myorder(state: Int, page: Int, keywords: String = "", context: Context? = null, callback: Cb<List<DistributionOrderModel>>) =
        call(api.myorder(state, page, keywords, phone), context, callback)

    fun orderlist(state: Int, page: Int, keywords: String = "", context: Context? = null, callback: Cb<List<SelfOrderModel>>) =
        call(api.orderlist(state, page, keywords, unionId), context, callback)

    fun getLevelQYInfo(context: Context?, callback: Cb<LevelQYInfoModel>) = call(api.qy(unionId), context, callback)

    fun getaddlist(context: Context?, callback: Cb<List<UserAddressModel>>) = call(api.getaddlist(unionId), context, callback)

    /**
     * aid goes to the server as a string, as in deladd; the phone parameter is the address's
     * contact number and shadows the user's phone property inside this method.
     */
    fun saveadd(aid: Int, name: String, phone: String, phone2: String, city: String, address: String, isDefault: Boolean,
                context: Context?, callback: Cb<Any?>) =
        call(api.saveadd("$aid", unionId, openId, name, phone, phone2, city, address, isDefault), context, callback)

    fun deladd(aid: Int, context: Context?, callback: Cb<Any?>) = call(api.deladd("$aid", unionId), context, callback)

    fun getKeywords(context: Context? = null, callback: Cb<List<String>>) = call(api.getKeywords(), context, callback)

    fun productSearch(keywords: String, page: Int, price: String, context: Context? = null, callback: Cb<List<ProductModel>>) =
        call(api.productSearch(json("keywords" to keywords, "page_index" to page, "price" to price, "lng" to lng, "lat" to lat)), context, callback)

    /**
     * Whatever ApiConfig.requestParams holds under "user_id", empty when absent; used by
     * getDownLineList and homeRequest.
     */
    private val userId get() = ApiConfig.requestParams["user_id"] ?: ""

    fun getDownLineList(context: Context?, callback: Cb<List<ProductModel>>) = call(api.getDownLineList(userId, lng, lat), context, callback)

    fun productSearchByCategory(page: Int, districtId: String, px: Int, categoryId: String, type: Int, actionId: Int,
                                context: Context? = null, callback: Cb<List<ProductModel>>) =
        call(api.productSearchByCategory(page, districtId, px, categoryId, type, lng, lat, "$actionId"), context, callback)

    fun getListArrayByCategory(context: Context? = null, callback: Cb<List<AreaProductModel>>) =
        call(api.getListArrayByCategory(lng, lat), context, callback)

    fun clicklog(prodId: Int, source: Int, userId: Int?, cityID: Int?, context: Context?, callback: Cb<Any?>) =
        call(api.clicklog(prodId, source, userId, cityID), context, callback)

    fun updateWechatNo(wechatNo: String, context: Context?, callback: Cb<WXUserBean>) = call(api.updateWechatNo(wechatNo), context, callback)

    /**
     * Sends the display form of the version, where problem, memberEquity and toUpgrade send
     * ApiConfig.version.
     */
    fun getUpgrade(context: Context?, callback: Cb<UpdateModel>) = call(api.GetUpgrade(ApiConfig.versionDisplay), context, callback)

    /** Tells the server this device, its region and location; the reply is not used. */
    fun savePhoneInfo() {
        // ANDROID_ID is read only once init has stored a context.
        val phoneId = appContext?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""
        // The empty callback discards the outcome, failures included, and with no context the
        // request runs in the background.
        call(api.savePhoneInfo(phoneId, "android", province, city, ApiConfig.cityModel.ID, lat, lng), null) {}
    }

    fun citylist(context: Context? = null, callback: Cb<List<CityModel>>) = call(api.citylist(), context, callback)

    /**
     * A missing aid goes as an empty string; this call passes lat before lng.
     */
    fun getWMBookInfo(orderNo: String, aid: Int?, context: Context?, callback: Cb<TakeoutBookModel>) =
        call(api.getWMBookInfo(orderNo, aid?.toString() ?: "", lat, lng), context, callback)

    fun getWMBookTime(proId: String, date: String, ptype: Boolean, sid: String, yystore: String, context: Context?,
                      callback: Cb<List<TakeoutTimeModel>>) = call(api.getWMBookTime(proId, date, ptype, sid, yystore), context, callback)

    /**
     * Uses deliver rather than call to hand over the data's string form, or null when the data is
     * null; a non-zero err_code still fails through dataOrThrow.
     */
    fun bookProduct(id: Int, context: Context?, callback: Cb<String?>) {
        val body = json("prod_id" to id, "union_id" to unionId, "open_id" to openId, "phone" to phone)
        deliver(api.bookProduct(body), context, callback) { it.dataOrThrow()?.toString() }
    }

    fun showWMBook(orderNo: String, context: Context?, callback: Cb<ShowTakeoutModel>) = call(api.showWMBook(orderNo), context, callback)

    fun getLinks(context: Context?, callback: Cb<LinkModel>) = call(api.getLinks(), context, callback)

    fun getXFZQY(context: Context?, callback: Cb<List<SafeguardModel>>) = call(api.getXFZQY(), context, callback)

    fun memberEquity(context: Context?, callback: Cb<String>) = call(api.memberEquity(ApiConfig.version), context, callback)

    fun getPostOrder(orderNo: String, context: Context?, callback: Cb<PostOrderModel>) = call(api.getPostOrder(orderNo), context, callback)

    fun saveWMBook(orderNo: String, proId: Int, dateTime: String, ptype: Boolean, yystore: Int, sid: Int, aid: Int, name: String,
                   phone: String, remark: String, context: Context?, callback: Cb<Any?>) {
        val body = json("OrderNo" to orderNo, "proid" to proId, "dateTime" to dateTime, "ptype" to ptype, "yystore" to yystore,
            "sid" to sid, "aid" to aid, "name" to name, "phone" to phone, "remark" to remark, "unionid" to unionId)
        call(api.saveWMBook(body), context, callback)
    }

    fun delOrder(orderId: String, context: Context?, callback: Cb<Any?>) = call(api.delOrder(orderId, unionId), context, callback)

    fun orderreturn(orderNo: String, context: Context?, callback: Cb<Any?>) = call(api.orderreturn(orderNo), context, callback)

    fun getTeam(context: Context?, callback: Cb<MyTeamModel>) = call(api.getTeam(unionId, phone), context, callback)

    fun getlinkdetail(id: Int, type: Int, context: Context?, callback: Cb<SchoolLinkDetailModel>) = call(api.getlinkdetail(id, type), context, callback)

    fun schoolBannerList(context: Context? = null, callback: Cb<List<SchoolBannerModel>>) = call(api.schoolBannerList(), context, callback)

    fun schoolStudyList(context: Context? = null, callback: Cb<List<SchoolStudyModel>>) = call(api.schoolStudyList(), context, callback)

    fun schoolGrowtaskList(context: Context? = null, callback: Cb<List<SchoolGrowTaskModel>>) = call(api.schoolGrowtaskList(), context, callback)

    fun schoolQAList(context: Context? = null, callback: Cb<List<SchoolQAModel>>) = call(api.schoolQAList(), context, callback)

    fun toUpgrade(context: Context?, callback: Cb<String>) = call(api.toUpgrade(ApiConfig.version, openId, unionId), context, callback)

    fun sharePoster(context: Context?, callback: Cb<SharePosterModel>) = call(api.sharePoster(), context, callback)

    fun sharerGet(inviteCode: String, context: Context?, callback: Cb<SharerModel>) = call(api.sharerGet(inviteCode), context, callback)

    fun orderDisCountList(orderId: Int, context: Context?, callback: Cb<CouponDetailModel>) = call(api.orderDisCountList(orderId), context, callback)

    fun getDatePicker(id: Int, context: Context?, callback: Cb<AvailableTripDateModel>) = call(api.getDatePicker("$id"), context, callback)

    /** The page at url (absolute), as text. */
    fun fetchHtml(url: String, callback: Cb<String>) =
        deliver(Observable.fromCallable { if (url.isBlank()) throw IOException("no url") else get(url) }, null, callback) { it }

    /** Reverse geocoding of the current location; keeps its province and city for savePhoneInfo. */
    fun getBaiduAdress(context: Context? = null, callback: Cb<BaiduAddressResponse>) {
        // Built lazily: the GET and the Gson parsing run on io only when deliver subscribes, with
        // the position as it is at that moment.
        val lookup = Observable.fromCallable {
            val text = get("${URLUtil.hostAddr}/geocoder?location=$lat,$lng&output=json")
            GsonUtil.gson.fromJson(text, BaiduAddressResponse::class.java)
        }
        deliver(lookup, context, callback) {
            // status is text; any value but "0" fails, with its number as the code when it parses,
            // else -1, so status "302" gives APIException(302, "定位失败").
            if (it.status != "0") throw APIException(it.status.toIntOrNull() ?: -1, "定位失败")
            // Stored only after a successful lookup, on io before the callback runs, for
            // savePhoneInfo to send later.
            province = it.result.addressComponent.province
            city = it.result.addressComponent.city
            it
        }
    }

    /** A section: its data goes to its lambda on the main thread. */
    private fun <T> part(observable: Observable<XKCResponse<T>>, section: (T) -> Unit): Observable<Unit> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { section(it.dataOrThrow()) }

    /** Loads the sections together; the callback comes once all are in, or with the first error. */
    private fun sections(callback: Cb<Unit>, vararg parts: Observable<Unit>) {
        // mergeDelayError subscribes to every part at once and lets all run on after one fails,
        // reporting errors only when all have ended (several errors arrive as one
        // CompositeException); ignoreElements drops the Unit values, so the callback fires once.
        Observable.mergeDelayError(parts.asList()).ignoreElements()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(Result.success(Unit)) }, { callback(Result.failure(it)) })
    }

    /** 首页: every section of the home page. */
    fun homeRequest(type: RecommendAdapter.ProductType, topBanners: (List<TopBannerModel>) -> Unit, categorys: (List<HomeCategoryModel>) -> Unit,
                    commons: (List<CommonModel>) -> Unit, centerBanners: (List<TopBannerModel>) -> Unit, todayBooks: (List<ProductModel>) -> Unit,
                    todayRec: (List<ProductModel>) -> Unit, downlines: (List<ProductModel>) -> Unit,
                    areaProducts: (List<AreaProductModel>) -> Unit, products: (List<ProductModel>) -> Unit, callback: Cb<Unit>) {
        // Nine requests run in parallel, each filling its own section when its reply arrives, so
        // sections fill in arrival order; a failed section leaves its lambda uncalled while the
        // rest still fill. Today's books and the product list are both fetched at page 1.
        sections(callback,
            part(api.topBanner(), topBanners),
            part(api.categoryList(CATEGORY_NUM), categorys),
            part(api.commonList(), commons),
            part(api.productBanner(BANNER_VER, CLIENT), centerBanners),
            part(api.productTodayBook(1), todayBooks),
            part(api.todayRecommend(lng, lat), todayRec),
            part(api.getDownLineList(userId, lng, lat), downlines),
            part(api.getListArrayByCategory(lng, lat), areaProducts),
            part(productsOf(type, 1), products))
    }

    /** 推荐: banners, today's picks and the bookable products. */
    fun recommendRequest(topBanners: (List<TopBannerModel>) -> Unit, todayRec: (List<ProductModel>) -> Unit,
                         books: (List<ProductModel>) -> Unit, callback: Cb<Unit>) {
        // The same merge over three sections; topBanner, todayRecommend and productTodayBook(1)
        // are requests homeRequest also makes.
        sections(callback,
            part(api.topBanner(), topBanners),
            part(api.todayRecommend(lng, lat), todayRec),
            part(api.productTodayBook(1), books))
    }
}
