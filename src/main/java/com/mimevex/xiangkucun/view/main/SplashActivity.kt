/*
 * Shows a launch screen that, once the user has accepted the terms dialog, displays an ad picked
 * at random from a cached list and then from a freshly fetched one, runs a countdown and opens
 * MainActivity. loadAD records splashTime, which showAD uses to keep the ad hidden until two
 * seconds have passed, and showAD then hands off to beginSplash, whose timer ticks off the main
 * thread. Every route to the main screen goes through toMain, which posts to the shared handler;
 * onDestroy cancels the timer and clears that handler.
 */
package com.mimevex.xiangkucun.view.main

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.mimevex.xiangkucun.BaseApplication
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.TopBannerModel
import com.mimevex.xiangkucun.network.GsonUtil
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.setSystemBarTheme
import com.mimevex.xiangkucun.view.action.ActionActivity
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.base.BaseActivity
import com.mimevex.xiangkucun.view.base.BaseFragmentActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Random
import java.util.Timer

class SplashActivity : BaseActivity() {
    private val TAG = SplashActivity::class.java.simpleName
    private var adModel: TopBannerModel? = null
    private var splashTime: Long = 0
    private var timer: Timer? = null
    val handler = Handler()
    /**
     * -1 means no product id was given; toMain forwards the value unchanged to MainActivity under
     * PID_KEY.
     */
    private var pid = -1

    companion object {
        const val PID_KEY = "PID_KEY"

        /**
         * A null pid is stored as -1, the same value onCreate falls back to. NEW_TASK lets a
         * non-activity context start this screen.
         */
        fun newInstance(context: Context, pid: Int? = null) {
            context.startActivity(
                Intent(
                    context,
                    SplashActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(PID_KEY, pid ?: -1)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash)
        // Clears the location request flag, kept in the preferences file named after
        // BaseFragmentActivity, on every splash launch.
        val spLocation =
            getSharedPreferences(BaseFragmentActivity::class.java.simpleName, 0).edit()
        spLocation.putBoolean("requestLocationCloseKey", false).apply()

        // Bundle.getInt returns 0, not -1, when extras exist without PID_KEY; the -1 fallback only
        // covers a missing intent or extras.
        pid = intent?.extras?.getInt(PID_KEY) ?: -1

        setSystemBarTheme(this, false)
        val sp = getSharedPreferences(TAG, 0)

        // agreeKey is stored only when the user accepts. Until then the dialog blocks the ad flow,
        // and quitting finishes without ever reaching MainActivity.
        if (sp.getBoolean("agreeKey", false)) {
            loadAD(sp)
        } else {
            val dialog = MaterialDialog(this).apply {
                setContentView(R.layout.dialog_term)
                cancelOnTouchOutside(false)
                findViewById<TextView>(R.id.tvTermDetail).setOnSingleClickListener {
                    WebViewActivity.newInstance(this@SplashActivity, URLUtil.termURL)
                }
                findViewById<TextView>(R.id.tvTermDetail2).setOnSingleClickListener {
                    WebViewActivity.newInstance(this@SplashActivity, URLUtil.privaUrl)
                }
                findViewById<Button>(R.id.buttonQuit).setOnSingleClickListener {
                    finish()
                }
                findViewById<Button>(R.id.buttonAgree).setOnSingleClickListener {
                    sp.edit().putBoolean("agreeKey", true).apply()
                    this.dismiss()
                    loadAD(sp)
                }
            }
            dialog.show()
        }
    }

    /**
     * Decremented on the timer thread and displayed on the main thread.
     */
    var countDown = 3

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The braces are literal text, so the key reads like "{SplashActivity}_adListKey".
     */
    val adListKey = "{$TAG}_adListKey"

    /**
     * A cached list is shown at once while productAd refreshes it. A successful fetch replaces the
     * ad and restarts the countdown. When both the cache and the fetch give nothing, toMain is
     * also posted after 2000 ms.
     */
    fun loadAD(sp: SharedPreferences) {
        XKCApiService.init(applicationContext)
        UserHelper.load(this)
        // Start time for the two-second minimum in showAD.
        splashTime = System.currentTimeMillis()
        val cachedAdList = sp.getString(adListKey, "") ?: ""
        if (cachedAdList.isNotEmpty()) {
            // TypeToken keeps the generic list type that Gson needs to build TopBannerModel
            // elements.
            val listType: Type = object : TypeToken<List<TopBannerModel?>?>() {}.type
            val list: List<TopBannerModel> = GsonUtil.gson.fromJson(cachedAdList, listType)
            if (list.isNotEmpty()) {
                adModel = list[Random().nextInt(list.size)]
                showAD()
            } else beginSplash()
        } else beginSplash()

        XKCApiService.productAd { result ->
            if (result.isSuccess) {
                val list: List<TopBannerModel>? = result.getOrNull()
                if (list?.isNotEmpty() == true) {
                    // Cached as JSON for the next launch.
                    sp.edit().putString(adListKey, GsonUtil.gson.toJson(list)).apply()
                    adModel = list[Random().nextInt(list.size)]
                    showAD()

                    // Warms Glide's cache for the other ads, which a later launch may pick; the
                    // chosen one is loaded by showAD.
                    for (e in list) {
                        if (e.img == adModel?.img) continue
                        Glide.with(applicationContext).load(e.img).preload()
                    }
                } else {
                    // An empty result clears the cache, so the next launch starts with the plain
                    // countdown.
                    sp.edit().putString(adListKey, "").apply()
                    if (cachedAdList.isEmpty()) handler.postDelayed({
                        toMain()
                    }, 2000)
                }
            }
            // A Result either succeeds or holds an exception, so only one of these two blocks
            // runs.
            if (result.exceptionOrNull() != null) {
                if (cachedAdList.isEmpty()) handler.postDelayed({
                    toMain()
                }, 2000)
            }
        }
        // Passing true makes toMain also open the ad's target.
        findViewById<ImageView>(R.id.ivAD).setOnSingleClickListener {
            timer?.cancel()
            timer = null
            toMain(true)
        }
    }

    /**
     * Example: a cached ad gives an elapsed time near 0, so it appears after about 2000 ms. A
     * reply at 2500 ms gives a duration of 0. The image starts loading at once but stays invisible
     * until the post runs.
     */
    fun showAD() {
        // The fetch can reply after the screen is gone.
        if (isDestroyed) return
        val elapsed = System.currentTimeMillis() - splashTime
        val duration = if (elapsed > 2000) 0L else (2000 - elapsed)

        findViewById<ImageView>(R.id.ivAD).load(adModel?.img, ImageView.ScaleType.FIT_XY, null)

        handler.postDelayed({
            findViewById<ImageView>(R.id.ivAD).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutCountDown).visibility = View.VISIBLE
            beginSplash()
        }, duration)
    }

    /**
     * Timing: the first tick at 2000 ms shows 2, then 1 at 3000 ms and 0 at 4000 ms, and the tick
     * at 5000 ms sees 0 and leaves. Each call restarts the whole sequence. Cancelling the old
     * timer keeps two countdowns from running at once.
     */
    private fun beginSplash() {
        countDown = 3
        findViewById<TextView>(R.id.tvCountDown).text = countDown.toString()
        timer?.cancel()
        timer = kotlin.concurrent.timer(initialDelay = 2000, period = 1000) {
            // Compares the value before decrementing, so 0 is shown before leaving
            if (countDown-- == 0) {
                cancel()
                toMain()
            } else {
                // Views may only be touched on the main thread, so the new number is posted.
                handler.post {
                    findViewById<TextView>(R.id.tvCountDown).text = countDown.toString()
                }
            }
        }
        // Tapping the countdown skips the wait.
        findViewById<LinearLayout>(R.id.layoutCountDown).setOnSingleClickListener {
            timer?.cancel()
            timer = null
            toMain()
        }
    }

    private fun toMain(isClickAd: Boolean = false) {
        // Posted because the timer calls this from its own thread. A late network callback can
        // post this after the splash is gone, and then it opens nothing.
        handler.post {
            if (isDestroyed) return@post
            val intent = Intent(Intent.ACTION_MAIN)
            // Reloads user data so clicklog and the URL below see the current login.
            UserHelper.load(this)
            intent.setClass(this, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra(PID_KEY, pid)
            startActivity(intent)
            // This is reached only after the terms were accepted, so the SDKs start only then.
            BaseApplication.instance.initSDK()
            Log.e(
                this@SplashActivity::class.java.simpleName,
                "getRegistrationID: ${JPushInterface.getRegistrationID(this)}"
            )
            if (isClickAd) {
                adModel?.let {
                    // The click is logged with an empty callback, so its outcome is ignored.
                    XKCApiService.clicklog(
                        prodId = it.prodID,
                        source = 5,
                        userId = UserHelper.wxLoginModel?.userID,
                        cityID = UserHelper.wxLoginModel?.cityID,
                        null
                    ) {}
                    if (it.type == "action") {
                        ActionActivity.newInstance(this, it.prodID, it.title)
                    } else {
                        if (it.url.isNotEmpty()) {
                            // Both the from and to parameters carry openId. Missing user info
                            // yields empty values rather than "null".
                            val openGId = UserHelper.userInfoModel?.openId ?: ""
                            val openHostId = UserHelper.userInfoModel?.openId ?: ""
                            val unionId = UserHelper.userInfoModel?.unionID ?: ""
                            val url =
                                "${it.url}?fromusername1=$openGId&tousername1=$openHostId&unionid1=$unionId&source=1"
                            WebViewActivity.newInstance(this@SplashActivity, url)
                        } else ProductDetailActivity.newInstance(this@SplashActivity, it.prodID)

                    }
                }
            }
            // MainActivity was started first, so backing out of an ad target lands on it.
            finish()
        }
    }
}
