/*
 * Builds the settings screen: a version label, two rows that open the terms and privacy pages in a
 * web view, a cache-clearing row and a logout row. All rows are wired in onCreate through
 * single-click listeners. Clearing the cache empties Glide's memory cache at once and clears its
 * disk cache in a coroutine, then reports the outcome with a toast. Logout asks for confirmation
 * first, then clears the stored user, sets a custom result code for the caller and finishes.
 */
package com.mimevex.xiangkucun.view.setting

import android.app.AlertDialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.mimevex.xiangkucun.BaseApplication
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ApiConfig
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.logd
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.view.base.BaseToolbarActivity
import com.mimevex.xiangkucun.view.base.WebViewActivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        setTitle("设置")
        // ApiConfig.versionDisplay is shown with a "V" prefix.
        findViewById<TextView>(R.id.tvVersion).text = "V" + ApiConfig.versionDisplay

        findViewById<LinearLayout>(R.id.layoutTerm).setOnSingleClickListener {
            WebViewActivity.newInstance(this, URLUtil.termURL)
        }

        findViewById<LinearLayout>(R.id.layoutTerm1).setOnSingleClickListener {
            WebViewActivity.newInstance(this, URLUtil.privaUrl)
        }

        findViewById<LinearLayout>(R.id.layoutClearCache).setOnSingleClickListener {
            // The memory cache must be cleared on the main thread; clearing the disk cache blocks,
            // so it runs in a background coroutine instead of on the click thread.
            Glide.get(BaseApplication.instance).clearMemory()
            // GlobalScope is not tied to this activity, so the clearing keeps running if the
            // screen closes, and toasts must be posted back with runOnUiThread.
            GlobalScope.launch {
                try {
                    Glide.get(BaseApplication.instance).clearDiskCache()
                    // Shown once the disk cache is cleared.
                    runOnUiThread { showToast("清理成功") }
                } catch (e: Exception) {
                    // The stack trace is logged before the failure toast is shown.
                    this@SettingActivity.logd(e.stackTraceToString())
                    runOnUiThread { showToast("清理失败") }
                }
            }
        }

        findViewById<LinearLayout>(R.id.layoutLogout).setOnSingleClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("登出")
            builder.setMessage("确定要退出登录吗？")
            builder.setPositiveButton("退出") { _, _ ->
                UserHelper.clear(this)
                // The code is one above RESULT_FIRST_USER, so the caller can tell a logout apart
                // from RESULT_OK and RESULT_CANCELED.
                setResult(RESULT_FIRST_USER + 1)
                finish()
            }
            // The cancel button has no action of its own; pressing it just closes the dialog.
            builder.setNegativeButton("取消") { _, _ ->
            }
            val dialog = builder.create()
            // The window animation is set after create() and before show(), so it applies when the
            // dialog first appears.
            dialog.window?.setWindowAnimations(R.style.dialogWindowAnim)
            dialog.show()
        }
    }
}
