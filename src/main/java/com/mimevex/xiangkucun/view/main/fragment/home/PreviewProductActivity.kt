package com.mimevex.xiangkucun.view.main.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.URLUtil
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.base.WebViewActivity
import com.mimevex.xiangkucun.view.dialog.ShareDialog
import com.mimevex.xiangkucun.view.weight.XKCWebView

class PreviewProductActivity : WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getIntExtra(ID_PARAM, 0)
        title = intent.getStringExtra(NAME_PARAM)
        val imageUrl = intent.getStringExtra(IMAGE_PARAM)
        // serviceid joins the product ID and the user ID with a comma, e.g. ID 12 and user 7 give
        // serviceid=12,7&ylopenid=7; a null userInfoModel puts the text null in both places.
        val url = "${URLUtil.hostAddr}/wechat/group/detail.aspx?serviceid=$id,${UserHelper.userInfoModel?.ID}&ylopenid=${UserHelper.userInfoModel?.ID}"
        Log.e("PreviewProductActivity", url)
        val webView = findViewById<XKCWebView>(R.id.webView)
        webView.loadUrl(url)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request?.url.toString().startsWith("market://")) {
                    view?.context?.startActivity(
                            Intent(Intent.ACTION_VIEW, request?.url)
                    )
                    return true
                }
                return false
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                // Any value below 100 shows the bar again, so a later navigation brings it back:
                // 40 shows it at 40, then 100 hides it.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    if (progressBar.visibility == View.GONE) {
                        progressBar.visibility = View.VISIBLE
                    }
                    progressBar.progress = newProgress
                }

                super.onProgressChanged(view, newProgress)
            }
        }

        // Share button pinned to the bottom of the web view container
        val shareButton = Button(this).apply {
            // Bottom gravity inside the web view's FrameLayout draws the button over the page's
            // lower edge rather than beside it.
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 44.toPx()).apply {
                gravity = Gravity.BOTTOM
            }
            text = "分享"
            setOnSingleClickListener(View.OnClickListener {
                // The dialog gets the title, an empty description, the loaded detail URL, and the
                // image URL or an empty string if that extra was absent.
                ShareDialog.Builder(this@PreviewProductActivity,
                        this@PreviewProductActivity.title.toString(),
                        "",
                        url,
                        imageUrl ?: "")
                        .create().show()
            })
            setBackgroundColor(ContextCompat.getColor(this@PreviewProductActivity, R.color.red2))
            setTextColor(Color.WHITE)
        }
        findViewById<FrameLayout>(R.id.layoutWebView).addView(shareButton)
    }

    companion object {
        private const val ID_PARAM = "ID_PARAM"
        private const val NAME_PARAM = "NAME_PARAM"
        private const val IMAGE_PARAM = "IMAGE_PARAM"
        /**
         * The extra keys are private, so this is how callers fill what onCreate reads; it starts
         * the activity instead of returning an intent.
         */
        fun newInstance(context: Context, id: Int, name: String, imageUrl: String) {
            val intent = Intent(context, PreviewProductActivity::class.java)
            intent.putExtra(ID_PARAM, id)
            intent.putExtra(NAME_PARAM, name)
            intent.putExtra(IMAGE_PARAM, imageUrl)
            context.startActivity(intent)
        }
    }
}
