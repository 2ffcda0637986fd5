/*
 * Sets up process-wide services when the app starts: it stores the application context and
 * instance in static fields, places toasts at the bottom, starts the Unicorn SDK with a Glide
 * image loader, and on Android P or later gives WebView its own data directory in any process
 * other than the main one. initSDK starts crash reporting, WeChat registration, push and upgrade
 * checks, but onCreate does not call it, so those services start only when some caller runs it.
 */
package com.mimevex.xiangkucun

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import cn.jpush.android.api.JPushInterface
import com.mimevex.xiangkucun.utils.GlideImageLoader
import com.mimevex.xiangkucun.utils.XKCConstant
import com.hjq.toast.ToastUtils
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class BaseApplication:MultiDexApplication() {

    /**
     * The main process name; any process whose name differs is treated as secondary.
     */
    private val PROCESS: String = "com.mimevex.xiangkucun"

    companion object {
        /**
         * Set in onCreate, so reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
            private set
        lateinit var instance: BaseApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        instance = this
        ToastUtils.init(this)
        // Bottom gravity with a y offset of 128 pixels and no x offset.
        ToastUtils.setGravity(Gravity.BOTTOM,0,128)

        // 初始化 Unicorn SDK
        val options = YSFOptions()
        options.statusBarNotificationConfig = StatusBarNotificationConfig()
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", options, GlideImageLoader(this))

        initPieWebView()
    }

    fun initSDK() {
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        WXAPIFactory.createWXAPI(applicationContext, XKCConstant.wechatAppid, true).registerApp(XKCConstant.wechatAppid)

        // 极光推送
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        // 腾讯升级SDK
        Beta.initDelay = 3 * 1000.toLong()
        Beta.autoInit = true
        Beta.autoCheckUpgrade = true
    }

    // Android P 起，多进程共用 WebView 需为非主进程设置独立的数据目录
    private fun initPieWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This static Application.getProcessName exists only from API 28, which is why it sits
            // inside the version check.
            val processName = MultiDexApplication.getProcessName()
            if (PROCESS != processName) {
                // Since Android P, processes cannot share one WebView data directory, so each
                // secondary process uses its process name as a unique suffix; this must run before
                // that process creates any WebView.
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }
}
