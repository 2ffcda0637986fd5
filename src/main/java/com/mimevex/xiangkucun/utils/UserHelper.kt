/*
 * Holds the signed-in user's state for the whole process. Whenever either login model is assigned,
 * it copies that user's id and phone into ApiConfig.requestParams. save writes each non-null model
 * as a serialized file under the activity's files directory and as JSON in the default shared
 * preferences, next to the login and notification flags. load reads the files first and falls back
 * to the JSON. save, clear and any load that gets past the login flag end in setupUnicorn, which
 * logs the customer-service SDK out or passes it the current user's details.
 */
package com.mimevex.xiangkucun.utils

import android.app.Activity
import android.preference.PreferenceManager
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.mimevex.xiangkucun.bean.ApiConfig
import com.mimevex.xiangkucun.bean.OauthBean
import com.mimevex.xiangkucun.bean.UserInfoModel
import com.mimevex.xiangkucun.bean.WXLoginModel
import com.google.gson.Gson
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object UserHelper : Serializable {

    var oauthBean: OauthBean? = null

    /// 判断是否登录
    var isLogin = false
        /**
         * The JVM name is moved aside so this getter does not clash with isLogin() below, which
         * would have the same JVM signature.
         */
        @JvmName("isLoginFlag") get
    fun isLogin() = isLogin

    /// 是否不接受通知
    var isNotNotification = false

    /// 微信登录信息
     var wxLoginModel: WXLoginModel? = null
    @JvmName("wxLoginModel") get
    set(value) {
        field = value
        // Both id keys get the same value; a null model writes empty strings rather than removing
        // the keys.
        ApiConfig.requestParams["user_id"] = value?.userID?.toString() ?: ""
        ApiConfig.requestParams["UserID"] = value?.userID?.toString() ?: ""
        ApiConfig.requestParams["Phone"] = value?.phone ?: ""
    }

    ///用户的登录信息
    var userInfoModel: UserInfoModel? = null
        @JvmName("userInfoModel") get
        set(value){
            field = value
            // These keys are shared with the wxLoginModel setter, so whichever model was assigned
            // last decides what requestParams holds.
            ApiConfig.requestParams["user_id"] = value?.ID?.toString() ?: ""
            ApiConfig.requestParams["UserID"] = value?.ID?.toString() ?: ""
            ApiConfig.requestParams["Phone"] = value?.phone ?: ""
    }

    // Call forms the screens use; the getters' JVM names keep clear of them.
    fun getWxLoginModel() = wxLoginModel
    fun getUserInfoModel() = userInfoModel

    //数据储存key
    private const val isNotNotificationKey = "isNotNotificationKey"
    private const val isLoginStoreKey = "isLoginStoreKey"
    private const val wxLoginModelKey = "wxLoginModelKey"
    private const val userInfoModelKey = "userInfoModelKey"

    //数据储存文件名
    private lateinit var path: String
    var loginHasChange = false
    private const val oauthBeanName = "/oauthBean.txt"
    private const val wxLoginModelName = "/wxLoginModel.txt"
    private const val userInfoModelName = "/userInfoModel.txt"

    fun save(activity: Activity) {
        try {
            path = activity.filesDir.toString()
            val dir = File(path)
            if(!dir.exists()) dir.mkdirs()
            if(wxLoginModel!=null) {
                JPushInterface.setAlias(activity, 1, wxLoginModel!!.userID.toString())
                val file = File(path + wxLoginModelName)
                // This overwrites any earlier file; a null model leaves its old file on disk for
                // load to read.
                ObjectOutputStream(FileOutputStream(file)).apply {
                    writeObject(wxLoginModel)
                    close()
                }
            }
            if(userInfoModel!=null){
                val file = File(path + userInfoModelName)
                ObjectOutputStream(FileOutputStream(file)).apply {
                    writeObject(userInfoModel)
                    close()
                }
            }
            // The JSON copies are the fallback that load uses when the WeChat file is absent.
            PreferenceManager.getDefaultSharedPreferences(activity.applicationContext).edit().apply {
                putBoolean(isLoginStoreKey, isLogin)
                putBoolean(isNotNotificationKey, isNotNotification)
                val gson = Gson()
                if (wxLoginModel != null) { putString(wxLoginModelKey, gson.toJson(wxLoginModel)) }
                if (userInfoModel != null) { putString(userInfoModelKey, gson.toJson(userInfoModel)) }
                apply()
            }
            setupUnicorn()
        }catch (e:IOException){
            Log.i("UserHelper",e.localizedMessage)
        }
    }
    fun load(activity: Activity) {
        try {
            path = activity.filesDir.toString()
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
            isNotNotification = preferences.getBoolean(isNotNotificationKey, false)
            val isLoginStored = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                .getBoolean(isLoginStoreKey, false)
            // Without the stored flag nothing is restored and setupUnicorn is not called, so
            // in-memory values stay as they were.
            if (!isLoginStored) return
            val wxLoginModelFile = File(path + wxLoginModelName)
            val userInfoModelFile = File(path + userInfoModelName)
            // A missing file is skipped, and the JSON copies below stand in for the WeChat login.
            // A wrong stored type throws ClassCastException, which is not caught.
            if (wxLoginModelFile.exists()) ObjectInputStream(FileInputStream(wxLoginModelFile)).apply {
                wxLoginModel = readObject() as WXLoginModel
                close()
            }
            if (userInfoModelFile.exists()) ObjectInputStream(FileInputStream(userInfoModelFile)).apply {
                userInfoModel = readObject() as UserInfoModel
                close()
            }
            // Whenever no WeChat model came from file, this fallback also replaces userInfoModel,
            // even one just read from its file.
            if (wxLoginModel == null) {
                val wxLoginModelStr = preferences.getString(wxLoginModelKey, "") ?: ""
                val gson = Gson()
                wxLoginModel = gson.fromJson(wxLoginModelStr, WXLoginModel::class.java)
                val userInfoModelStr = preferences.getString(userInfoModelKey, "") ?: ""
                userInfoModel = gson.fromJson(userInfoModelStr, UserInfoModel::class.java)
            }
            // 有微信登录信息
            if(wxLoginModel != null) isLogin = isLoginStored
            setupUnicorn()
        } catch (e:IOException) {
            Log.i("UserHelper",e.localizedMessage)
        }
    }
    /**
     * Leaves wxLoginModel in memory and the files and JSON on disk; the next load skips them
     * because the flag is false.
     */
    fun clear(activity: Activity) {
        /// 标记未登录
        PreferenceManager.getDefaultSharedPreferences(activity.applicationContext).edit().apply {
            putBoolean(isLoginStoreKey, false)
            apply()
        }
        isLogin = false
        oauthBean = null
        // Through the setter this also empties user_id, UserID and Phone in requestParams, even
        // though wxLoginModel is kept.
        userInfoModel = null
        JPushInterface.deleteAlias(activity,0)
        setupUnicorn()
    }
    private fun setupUnicorn() {
        val userInfo = userInfoModel
        if (userInfo == null) { Unicorn.logout(); return }
        val ysfUserInfo = YSFUserInfo().apply {
            userId = userInfo.ID.toString()
            // JSONObject.quote escapes and quotes each value, so quotes or backslashes in a name
            // or URL keep the array valid JSON.
            data = "[{\"key\":\"real_name\", \"value\":" + JSONObject.quote(userInfo.nickname) + "},"+
                    "    {\"key\":\"mobile_phone\", \"value\":" + JSONObject.quote(userInfo.phone) + "},"+
                    "    {\"key\":\"avatar\", \"value\": " + JSONObject.quote(userInfo.headimgurl) + "}]"

        }
        Unicorn.setUserInfo(ysfUserInfo) ///若需要传入自定义参数，可在此之前先构造YSFUserInfo变量，可自定义key value
    }
}
