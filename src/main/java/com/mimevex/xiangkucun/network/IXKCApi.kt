/*
 * Declares the Retrofit service for the app's backend. Each method maps one GET or POST path to
 * its query parameters or raw body. Each returns an RxJava Observable of an XKCResponse wrapping
 * the typed payload, and the request is sent when that Observable is subscribed. Every call then
 * passes through RequestInterceptor. It adds signing headers to all of them and appends the common
 * parameters only when the query or body contains neither "union" nor "phone" in any letter case.
 * ResponseSubscriber is an Observer that can consume these Observables while calling showLoading
 * and hideLoading around them.
 */
package com.mimevex.xiangkucun.network

import com.mimevex.xiangkucun.bean.ActionImgModel
import com.mimevex.xiangkucun.bean.ActionModel
import com.mimevex.xiangkucun.bean.AreaProductModel
import com.mimevex.xiangkucun.bean.AvailableTripDateModel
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

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths without a leading slash resolve under the base URL's path, while those starting with "/"
 * resolve from the host root, so the two styles reach the same prefix only when the base URL has
 * no path segment.
 */
interface IXKCApi {

    /**
     * Because the query holds a phone key, RequestInterceptor adds only its headers here, so
     * phone=123 reaches the server with no common parameters.
     */
    @GET("v1/common//verifyCode/send")
    fun verifyCode(@Query("phone") phone: String): Observable<XKCResponse<VerifyCodeModel>>

    // 问题
    @GET("v1/common/problem")
    fun problem(@Query("version") version: String): Observable<XKCResponse<String>>

    /**
     * Both values are non-null Strings; the phone key again keeps the common parameters out, and
     * the result type matches wxLogin and register.
     */
    @GET("v1/user/phone/login")
    fun phoneLogin(@Query("phone") phone: String, @Query("v_code") v_code: String): Observable<XKCResponse<WXLoginModel>>

    /**
     * Only code is sent, so the query has no union or phone text and the interceptor appends every
     * common parameter, giving for example code=x&k=v.
     */
    @GET("v2/user/wechat/login")
    fun wxLogin(@Query("code") code: String): Observable<XKCResponse<WXLoginModel>>


    /**
     * The body is passed on as given; RequestInterceptor reads it and, unless it contains union or
     * phone text, merges the common parameters in as JSON or form fields.
     */
    @POST("v2/user/register")
    fun register(@Body body: RequestBody): Observable<XKCResponse<WXLoginModel>>


    /**
     * With no arguments, the query the server sees consists solely of the interceptor's common
     * parameters.
     */
    @GET("v1/kf/get")
    fun wxkf(): Observable<XKCResponse<WXKefuModel>>


    @GET("v1/common/district/list")
    fun districtcity(): Observable<XKCResponse<List<HomeCategoryModel>>>


    @GET("v1/product/category/list")
    fun categoryList(@Query("num") num: Int): Observable<XKCResponse<List<HomeCategoryModel>>>


    @GET("v1/product/catechild/list")
    fun catechildCategory(@Query("category_id") category_id: Int): Observable<XKCResponse<List<HomeCategoryModel>>>


    /**
     * Overload on the same path as the two-argument form; Retrofit handles each overload
     * separately, and this one adds type after ver and client.
     */
    @GET("v1/product/banner/list")
    fun productBanner(@Query("ver") ver: Int, @Query("client") client: Int, @Query("type") type: Int): Observable<XKCResponse<List<TopBannerModel>>>


    /**
     * Without type, the key is absent from the query rather than sent with a default.
     */
    @GET("v1/product/banner/list")
    fun productBanner(@Query("ver") ver: Int, @Query("client") client: Int): Observable<XKCResponse<List<TopBannerModel>>>

    /**
     * Keys are sent exactly as annotated, so this call uses capitalised Lng and Lat, while
     * productHot and most other calls use lowercase lng and lat.
     */
    @GET("v1/brand/BrandDetail/get")
    fun brandDetail(
        @Query("brand_id") brand_id: Int,
        @Query("Lng") lng: Double,
        @Query("Lat") lat: Double
    ): Observable<XKCResponse<BrandDetailModel>>

    @GET("v1/common/find/get")
    fun discover(@Query("page") page: Int): Observable<XKCResponse<List<List<DiscoveryModel>>>>

    /* 首页接口 */
    @GET("v1/product/today/book/list")
    fun productTodayBook(@Query("page_index") page_index: Int): Observable<XKCResponse<List<ProductModel>>>


    @GET("v1/banner/top/list")
    fun topBanner(): Observable<XKCResponse<List<TopBannerModel>>>

    /**
     * Doubles are written with toString, so 30.5 becomes lat=30.5 and 0.0001 becomes lat=1.0E-4.
     */
    @GET("v1/product/hot/list")
    fun productHot(
        @Query("page_index") page_index: Int,
        @Query("lng") lng: Double,
        @Query("lat") lat: Double
    ): Observable<XKCResponse<List<ProductModel>>>


    @GET("v1/product/today/rec/list")
    fun todayRecommend(
        @Query("lng") lng: Double,
        @Query("lat") lat: Double
    ): Observable<XKCResponse<List<ProductModel>>>


    @GET("v1/product/nearby/list")
    fun productNearby(
        @Query("page_index") page_index: Int,
        @Query("lng") lng: Double,
        @Query("lat") lat: Double
    ): Observable<XKCResponse<List<ProductModel>>>

    /* end */


    @GET("v1/product/detail/get")
    fun productDetail(
        @Query("prod_id") prod_id: Int,
        @Query("lng") lng: Double,
        @Query("lat") lat: Double
    ): Observable<XKCResponse<ProductDetailModel>>

    /**
     * Overload without aid: the query carries prod_id and unionid, and the unionid key stops the
     * interceptor from adding common parameters.
     */
    @GET("v1/product/extention/get")
    fun productExtGet(
        @Query("prod_id") prod_id: Int,
        @Query("unionid") unionid: String
    ): Observable<XKCResponse<ProductExtModel>>

    /**
     * Query order follows parameter order, so prod_id 1, aid 2 and unionid u give
     * prod_id=1&aid=2&unionid=u.
     */
    @GET("v1/product/extention/get")
    fun productExtGet(
        @Query("prod_id") prod_id: Int,
        @Query("aid") aid: Int,
        @Query("unionid") unionid: String
    ): Observable<XKCResponse<ProductExtModel>>

    @GET("v1/product/share/poster/get")
    fun productShare(@Query("prod_id") prod_id: Int): Observable<XKCResponse<ProductBean>>

    @GET("v1/user/info/get")
    fun userInfo(
        @Query("union_id") union_id: String,
        @Query("phone") phone: String?
    ): Observable<XKCResponse<UserInfoModel>>

    @POST("v1/order/pay")
    fun orderPay(@Body body: RequestBody): Observable<XKCResponse<OrderPayModel>>

    //秒杀支付
    @POST("/v1/order/secondkill/pay")
    fun orderSecondkillPay(@Body body: RequestBody): Observable<XKCResponse<OrderPayModel>>

    @GET("v1/common/app/icon/list")
    fun commonList(): Observable<XKCResponse<List<CommonModel>>>

    /**
     * The interceptor skips its own city_id only when the query text contains city_id, so this
     * city key does not stop a common city_id from being appended.
     */
    @GET("v1/common/msg/GetMsgs")
    fun getMsgs(
        @Query("phonetype") phonetype: String,
        @Query("city") city: String,
        @Query("page") page: Int
    ): Observable<XKCResponse<List<MessageModel>>>

    @GET("v1/user/info/getAccount")
    fun getAccount(@Query("union_id") union_id: String, @Query("phone") phone: String?): Observable<XKCResponse<UserInfoModel>>

    /**
     * The query starts with page= but still contains union_id, so the interceptor leaves it as it
     * is.
     */
    @GET("v1/user/money/applyList")
    fun applyList(
        @Query("page") page: Int,
        @Query("union_id") union_id: String,
        @Query("phone") phone: String?
    ): Observable<XKCResponse<List<TXApplyBean>>>

    @GET("v1/user/money/apply")
    fun moneyApply(
        @Query("union_id") union_id: String,
        @Query("phone") phone: String?
    ): Observable<XKCResponse<Any>>

    /**
     * Empty strings for keys, type or px are still sent as key= entries; only a null phone is
     * dropped.
     */
    @GET("/v1/fans/getfanslist")
    fun getFansList(
        @Query("union_id") union_id: String, @Query("phone") phone: String?,
        @Query("page") page: Int, @Query("keys") keys: String, @Query("type") type: String,
        @Query("px") px: String
    ): Observable<XKCResponse<List<TeamMemberBean>>>

    /**
     * The interceptor lowercases the query before its check, so Phone=1 still blocks the common
     * parameters, but with a null phone the query state=0&page=1&key= gets them appended.
     */
    @GET("v1/order/myorder")
    fun myorder(
        @Query("state") state: Int,
        @Query("page") page: Int,
        @Query("key") key: String,
        @Query("Phone") phone: String?
    ): Observable<XKCResponse<List<DistributionOrderModel>>>

    /**
     * UnionID lowercases to unionid, so this call never receives the common parameters.
     */
    @GET("v1/order/list")
    fun orderlist(
        @Query("state") state: Int,
        @Query("page") page: Int,
        @Query("key") key: String,
        @Query("UnionID") union_id: String
    ): Observable<XKCResponse<List<SelfOrderModel>>>

    @GET("/v1/user/info/qy")
    fun qy(
        @Query("union_id") union_id: String
    ): Observable<XKCResponse<LevelQYInfoModel>>


    @GET("/v1/user/info/getaddlist")
    fun getaddlist(@Query("unionid") unionid: String) : Observable<XKCResponse<List<UserAddressModel>>>

    /**
     * A GET that carries the whole address as query values; Retrofit URL-encodes each String and
     * sends isde as true or false.
     */
    @GET("/v1/user/info/saveadd")
    fun saveadd(@Query("aid") aid: String,@Query("unionid") unionid: String,@Query("openid") openid: String,@Query("name") name: String,
               @Query("phone") phone: String,@Query("phone2") phone2: String,
                @Query("city") city: String,
                @Query("address") address: String,
                @Query("isde") isde: Boolean) : Observable<XKCResponse<Any>>

    @GET("/v1/user/info/deladd")
    fun deladd(@Query("aid") aid: String,@Query("unionid") unionid: String)  : Observable<XKCResponse<Any>>

    @GET("/v1/product/hot/keywords/get")
    fun getKeywords()  : Observable<XKCResponse<List<String>>>

    /**
     * The body may be JSON or form text; RequestInterceptor decides which way the common
     * parameters are merged in.
     */
    @POST("/v1/product/search")
    fun productSearch(@Body body: RequestBody) : Observable<XKCResponse<List<ProductModel>>>

    @GET("/v1/product/pro/GetActionInfo")
    fun getActionInfo(@Query("actionid") actionid: Int) : Observable<XKCResponse<ActionModel>>

    @GET("/v1/product/pro/GetActionSeaImg")
    fun getActionSeaImg(@Query("actionid") actionid: Int) : Observable<XKCResponse<ActionImgModel>>

    /**
     * user_id contains neither union nor phone, so the common parameters are still appended here.
     */
    @GET("/v1/product/pro/GetDownLineList")
    fun getDownLineList(@Query("user_id") user_id: String,
                        @Query("lng") lng: Double,
                        @Query("lat") lat: Double) : Observable<XKCResponse<List<ProductModel>>>

    /**
     * This call and the next three school list calls take no arguments, so their queries hold only
     * the common parameters.
     */
    @GET("/v1/school/banner/list")
    fun schoolBannerList() : Observable<XKCResponse<List<SchoolBannerModel>>>

    @GET("/v1/school/study/list")
    fun schoolStudyList() : Observable<XKCResponse<List<SchoolStudyModel>>>

    @GET("/v1/school/growtask/list")
    fun schoolGrowtaskList() : Observable<XKCResponse<List<SchoolGrowTaskModel>>>

    @GET("/v1/school/qa/list")
    fun schoolQAList() : Observable<XKCResponse<List<SchoolQAModel>>>

    /**
     * Same eight parameters as productSearchByCategory on a different path, returning one
     * ActionImgModel instead of a product list.
     */
    @GET("/v1/product/GetActionSeaImgEspecially")
    fun getActionSeaImgEspecially(
        @Query("page_index") page_index: Int,
        @Query("district_id") district_id: String,
        @Query("px") px: Int,
        @Query("category_id") category_id: String,
        @Query("type") type: Int,
        @Query("lng") lng: Double,
        @Query("lat") lat: Double,
        @Query("actiontype") actiontype: String
        ) : Observable<XKCResponse<ActionImgModel>>

    /**
     * An empty district_id or category_id is still sent as an empty value, because Retrofit drops
     * only nulls.
     */
    @GET("/v1/product/search/by/category")
    fun productSearchByCategory(
        @Query("page_index") page_index: Int,
        @Query("district_id") district_id: String,
        @Query("px") px: Int,
        @Query("category_id") category_id: String,
        @Query("type") type: Int,
        @Query("lng") lng: Double,
        @Query("lat") lat: Double,
        @Query("actiontype") actiontype: String
    ) : Observable<XKCResponse<List<ProductModel>>>

    @GET("/v1/product/GetListArrayByCategory")
    fun getListArrayByCategory(
        @Query("lng") lng: Double,
        @Query("lat") lat: Double
    ) : Observable<XKCResponse<List<AreaProductModel>>>

    /**
     * When city_id is null it is left out and the interceptor may append a common city_id; when it
     * is set, the query contains city_id and the common one is skipped.
     */
    @GET("/v1/product/banner/clicklog")
    fun clicklog(
        @Query("id") id: Int,
        @Query("client") client: Int,
        @Query("orgregid") orgregid: Int?,
        @Query("city_id") city_id: Int?
    ) : Observable<XKCResponse<LevelQYInfoModel>>

    /**
     * Only WechatNo is sent, so the common parameters are appended.
     */
    @GET("/v1/user/info/UpdateWechatNo")
    fun updateWechatNo(
        @Query("WechatNo") WechatNo: String
    ) : Observable<XKCResponse<WXUserBean>>


    @GET("/v1/common/edition2")
    fun GetUpgrade(@Query("version") version: String): Observable<XKCResponse<UpdateModel>>

    /**
     * PhoneID and PhoneType contain phone once lowercased, so this call goes out with headers only
     * and no common city_id, even though City is present.
     */
    @GET("/v1/user/SavePhoneInfo")
    fun savePhoneInfo(@Query("PhoneID") PhoneID: String,
                      @Query("PhoneType") PhoneType: String,
                      @Query("Province") Province: String,
                      @Query("City") City: String,
                      @Query("OrgID") OrgID: Int,
                      @Query("Lat") Lat: Double,
                      @Query("Lng") Lng: Double): Observable<XKCResponse<Any>>

    @GET("v1/common/city/opened/list")
    fun citylist(): Observable<XKCResponse<List<CityModel>>>


    /**
     * The annotation, not the Kotlin name, sets the key, so Lat and Lng are sent as lowercase lat
     * and lng.
     */
    @GET("/v1/order/getWMBookInfo")
    fun getWMBookInfo(@Query("OrderNo") OrderNo: String,
                      @Query("aid") aid: String,
                      @Query("lat") Lat: Double,
                      @Query("lng") Lng: Double): Observable<XKCResponse<TakeoutBookModel>>


    @GET("/v1/order/getWMBookTime")
    fun getWMBookTime(
        @Query("proid") proid: String,
        @Query("yydate") yydate: String,
        @Query("ptype") ptype: Boolean,
        @Query("sid") sid: String,
        @Query("yystore") yystore: String): Observable<XKCResponse<List<TakeoutTimeModel>>>

    @POST("v1/user/book/product")
    fun bookProduct(@Body body: RequestBody): Observable<XKCResponse<Any>>

    @GET("/v1/order/showWMBook")
    fun showWMBook(@Query("orderno") orderno: String) : Observable<XKCResponse<ShowTakeoutModel>>

    @GET("/v1/common/links/get")
    fun getLinks() : Observable<XKCResponse<LinkModel>>

    @GET("v1/common/GetXFZQY")
    fun getXFZQY() : Observable<XKCResponse<List<SafeguardModel>>>

    @GET("v1/common/member/benefit")
    fun memberEquity(@Query("version") version: String): Observable<XKCResponse<String>>

    @GET("/v1/order/getPostOrder")
    fun getPostOrder(@Query("OrderNo") OrderNo: String): Observable<XKCResponse<PostOrderModel>>

    @POST("/v1/order/saveWMBook")
    fun saveWMBook(@Body body: RequestBody): Observable<XKCResponse<Any>>

    /**
     * OrderId is a String here, while orderDisCountList takes an Int under the same key.
     */
    @GET("/v1/order/DelOrder")
    fun delOrder(@Query("OrderId") orderId: String, @Query("unionid") unionid: String) : Observable<XKCResponse<Any>>

    @GET("/v1/order/orderreturn")
    fun orderreturn(@Query("orderno") orderno: String): Observable<XKCResponse<Any>>

    @GET("/v1/fans/getteam")
    fun getTeam(@Query("union_id") union_id: String,
                @Query("phone") phone: String?) : Observable<XKCResponse<MyTeamModel>>

    @GET("/v1/school/getlinkdetail")
    fun getlinkdetail(@Query("id") id: Int,
                      @Query("type") type: Int) : Observable<XKCResponse<SchoolLinkDetailModel>>

    /**
     * openid and unionid are sent as open_id and union_id; the union_id key keeps the common
     * parameters off.
     */
    @GET("v1/common/to/upgrade")
    fun toUpgrade(@Query("version") version: String,
        @Query("open_id") openid: String,
        @Query("union_id") unionid: String): Observable<XKCResponse<String>>

    @GET("v1/user/posters/get")
    fun sharePoster(): Observable<XKCResponse<SharePosterModel>>

    @GET("v1/user/sharer/get")
    fun sharerGet(@Query("invite_code") invite_code: String): Observable<XKCResponse<SharerModel>>

    @GET("v1/order/orderDisCountList/get")
    fun orderDisCountList(@Query("OrderId") OrderId: Int): Observable<XKCResponse<CouponDetailModel>>

    @GET("v1/order/GetDatePicker")
    fun getDatePicker(@Query("proid") proid: String): Observable<XKCResponse<AvailableTripDateModel>>
}
