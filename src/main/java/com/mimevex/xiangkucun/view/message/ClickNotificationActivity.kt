/*
 * Handles a tap on a push notification by reading the payload from the Intent data URI or, failing
 * that, from the JMessageExtra string extra. It extracts an sid from that payload and opens
 * SplashActivity with it before finishing.
 */
package com.mimevex.xiangkucun.view.message

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.view.base.BaseActivity
import com.mimevex.xiangkucun.view.main.SplashActivity
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * 处理点击通知的Activity
 */
class ClickNotificationActivity : BaseActivity() {
    private val TAG = "ClickNotificationActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_click_notification)
        handleOpenClick()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes handleOpenClick read the new notification rather than
        // the one that first created the activity.
        setIntent(intent)
        handleOpenClick()
    }

    //处理点击事件
    private fun handleOpenClick() {
        Log.e(javaClass.simpleName, "handleOpenClick")
        //数据在Intent Data字段中传输
        val msgContent = intent?.data?.toString()
        // The data URI takes precedence, and the extra is read only when data is null.
        if (msgContent != null) {
            goSplash(msgContent)
        } else {
            //数据在Key=JMessageExtra的Extra中传输
                intent?.extras?.getString("JMessageExtra")?.let { goSplash(it) }
        }
    }

    private fun goSplash(data: String) {
        // Malformed JSON gives null here, and the json!! below then fails inside runCatching, so
        // the sid becomes -1.
        val json = runCatching { Gson().fromJson(data, JsonObject::class.java) }.getOrNull()
        // Expects a JSON object with n_extras.sid. Quotes are stripped, so both "12" and 12 give
        // 12. A value that is not numeric, or data without n_extras.sid, gives -1.
        val sid = runCatching { json!!.getAsJsonObject("n_extras")["sid"].toString().replace("\"","").toIntOrNull() }.getOrNull() ?: -1
        SplashActivity.newInstance(this, sid)
        finish()
    }
}
