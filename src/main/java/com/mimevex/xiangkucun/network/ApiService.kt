/*
 * Builds one Retrofit client for the backend's GET endpoints and exposes it as mService. create()
 * adds a logging interceptor to a copy of HttpUtils.okHttpClient, decodes bodies through
 * ResponseConvertFactory and returns every call as an RxJava2 Observable. Each method fixes a
 * server handler and a para action in its path, and its @Query arguments are appended after those.
 * Most methods default userId to the logged-in user's id from UserHelper, evaluated on each call,
 * so they follow whoever is signed in at that moment.
 */
package com.mimevex.xiangkucun.network

import com.mimevex.xiangkucun.BuildConfig
import com.mimevex.xiangkucun.bean.BankBean
import com.mimevex.xiangkucun.bean.BaseResponse
import com.mimevex.xiangkucun.bean.CategoryBean
import com.mimevex.xiangkucun.bean.InviterBean
import com.mimevex.xiangkucun.bean.MyTeamBean
import com.mimevex.xiangkucun.bean.OauthBean
import com.mimevex.xiangkucun.bean.ProductBean
import com.mimevex.xiangkucun.bean.ProductDetailBean
import com.mimevex.xiangkucun.bean.TXApplyBean
import com.mimevex.xiangkucun.bean.TeamMemberBean
import com.mimevex.xiangkucun.bean.UserBankBean
import com.mimevex.xiangkucun.bean.UserInfoBean
import com.mimevex.xiangkucun.bean.WXUserBean
import com.mimevex.xiangkucun.utils.HttpUtils
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.UserHelper
import io.reactivex.Observable
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Query

object ApiService {
  interface IXiangKuCunApiService {
    companion object Factory {
      /**
       * Builds the full client stack; it is called only once, by mService below, so the
       * interceptor and converter setup are shared by every request.
       */
      fun create(): IXiangKuCunApiService {
        val interceptor = HttpLoggingInterceptor()
        // Only the last level assigned takes effect, so headers and full bodies of every request
        // and response are logged in a debug build, and nothing in a release build.
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        interceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        // newBuilder copies the shared client's configuration and adds logging only to this copy,
        // leaving HttpUtils.okHttpClient itself unchanged.
        val httpClient = HttpUtils.okHttpClient.newBuilder().addInterceptor(interceptor)
            .build()

        val retrofit = Retrofit.Builder().apply {
          // Every response goes through this converter, so a non-success status in the body
          // reaches subscribers as an error rather than as data.
          addConverterFactory(ResponseConvertFactory.create())
          addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          client(httpClient)
          // The relative paths in the @GET annotations below are resolved against this base URL.
          baseUrl(URLUtil.api)
        }.build()
        return retrofit.create(IXiangKuCunApiService::class.java)
      }
    }

    @GET("UserInfoApi.ashx?para=WXLogin")
    fun wxLogin(@Query("unionid") unionid: String, @Query("openid") openid: String): Observable<BaseResponse<WXUserBean>>
    /**
     * This overload also sends yqm and phone, while the two-argument form sends only unionid and
     * openid.
     */
    @GET("UserInfoApi.ashx?para=WXLogin")
    fun wxLogin(@Query("unionid") unionid: String, @Query("openid") openid: String, @Query("yqm") yqm: String, @Query("phone") phone: String): Observable<BaseResponse<WXUserBean>>
    /**
     * lat and lng are sent as fixed zeros in the path on this and the other ServiceApi list and
     * detail calls.
     */
    @GET("ServiceApi.ashx?para=NoLineProList&lat=0&lng=0")
    fun noLineProList(): Observable<BaseResponse<List<ProductBean>>>
    @GET("ServiceApi.ashx?para=ProBook&lat=0&lng=0")
    fun proBook(@Query("sid") sid: Int, @Query("userId") userId: Int = UserHelper.getWxLoginModel()?.userID ?: 0): Observable<BaseResponse<Any>>
    @GET("UserInfoApi.ashx?para=SaveBank")
    fun saveBank(@Query("BankNo") bankNo: String, @Query("BankName") bankName: String, @Query("userId") userId: Int = UserHelper.getWxLoginModel()?.userID ?: 0): Observable<BaseResponse<UserBankBean>>
    /**
     * When nobody is logged in, userId here falls back to 10000, whereas the other defaulted
     * methods send 0.
     */
    @GET("ServiceApi.ashx?para=servicelist&lat=0&lng=0")
    fun servicelist(@Query("page") page: Int, @Query("type") type: Int, @Query("keys") keywords: String = "", @Query("userId") userId: Int = UserHelper.getWxLoginModel()?.userID ?: 10000): Observable<BaseResponse<List<ProductBean>>>
    @GET("UserInfoApi.ashx?para=GetMyTeam")
    fun getMyTeam(@Query("userId") userId: Int = UserHelper.getWxLoginModel()?.userID ?: 0): Observable<BaseResponse<MyTeamBean?>>
    @GET("UserInfoApi.ashx?para=QueryBankList")
    fun queryBankList(): Observable<BaseResponse<List<BankBean>>>
    @GET("UserInfoApi.ashx?para=QueryMyTeamDataList")
    fun queryMyTeamDataList(@Query("page") page: Int, @Query("userId") userId: Int = UserHelper.getWxLoginModel()?.userID ?: 0): Observable<BaseResponse<List<TeamMemberBean>>>
    @GET("UserInfoApi.ashx?para=TXApply")
    fun txApply(@Query("userId") userId: Int = UserHelper.getWxLoginModel()?.userID ?: 0): Observable<BaseResponse<String?>>
    @GET("ServiceApi.ashx?para=servicedetail&lat=0&lng=0")
    fun serviceDetail(@Query("sid") sid: Int, @Query("userId") userId: Int = UserHelper.getWxLoginModel()?.userID ?: 0): Observable<BaseResponse<ProductDetailBean?>>
    @GET("SystemApi.ashx?para=TXGZ")
    fun txgz(): Observable<BaseResponse<String?>>
    @GET("UserInfoApi.ashx?para=QueryApplyList")
    fun queryApplyList(@Query("page") page: Int, @Query("userId") userId: Int = UserHelper.getWxLoginModel()?.userID ?: 0): Observable<BaseResponse<List<TXApplyBean>?>>
    @GET("UserInfoApi.ashx?para=GetBank")
    fun getBank(@Query("userId") userId: Int = UserHelper.getWxLoginModel()?.userID ?: 0): Observable<BaseResponse<UserBankBean?>>
    @GET("UserInfoApi.ashx?para=oauth")
    fun oauth(@Query("code") code: String): Observable<BaseResponse<OauthBean>>
    @GET("ServiceApi.ashx?para=hyfl")
    fun hyfl(): Observable<BaseResponse<List<CategoryBean>>>
    @GET("UserInfoApi.ashx?para=GetYQ")
    fun getYQ(@Query("yqm") yqm: String) : Observable<BaseResponse<InviterBean>>
    /**
     * Unlike the other user calls, userId has no default here and must be passed by the caller.
     */
    @GET("UserInfoApi.ashx?para=GetUserInfo")
    fun getUserInfo(@Query("userId") userId: Int): Observable<BaseResponse<UserInfoBean>>
    @GET("UserInfoApi.ashx?para=SendDX")
    fun sendDX(@Query("Phone") phone:String): Observable<BaseResponse<Int>>
  }

  /**
   * Created once when ApiService is first accessed, so all callers share one client instance.
   */
  val mService = IXiangKuCunApiService.create()
}
