/*
 * Shows either a web address or an HTML string in the layout's XKCWebView. It is started through
 * the two companion helpers, which put the content and an optional title into intent extras.
 * onCreate loads the URL extra, using an empty string when it is absent. It then installs a
 * callback that drives the progress bar, chooses the title and reloads a booking page after
 * JavaScript alerts. Last, it loads the data extra when present. Activity results are forwarded to
 * the web view.
 */
package com.mimevex.xiangkucun.view.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.view.weight.XKCWebView

import kotlinx.android.synthetic.main.activity_webview.*

open class WebViewActivity : BaseToolbarActivity() {
    companion object {
        private const val URL_PARAM = "URL_PARAM"
        private const val TITLE_PARAM = "TITLE_PARAM"
        private const val DATA_PARAM = "DATA_PARAM"

        /**
         * Starts the activity on a page address; passing a title fixes the toolbar text.
         */
        fun newInstance(context: Context, url: String, title: String? = null) {
            val intent = Intent(context, WebViewActivity::class.java)
                .apply {
                    putExtra(URL_PARAM, url)
                    putExtra(TITLE_PARAM, title)
                }
            context.startActivity(intent)
        }

        /**
         * Starts the activity on raw HTML instead of an address.
         */
        fun newInstanceData(context: Context, data: String, title: String? = null) {
            val intent = Intent(context, WebViewActivity::class.java)
                .apply {
                    putExtra(DATA_PARAM, data)
                    putExtra(TITLE_PARAM, title)
                }
            context.startActivity(intent)
        }
    }

    private var defaultTitle: String? = null

    override var needPermissions: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // The data path carries no URL extra, so it first loads an empty string, and the HTML load
        // at the end of onCreate replaces it.
        val inUrl = intent.getStringExtra(URL_PARAM) ?: ""
        defaultTitle = intent.getStringExtra(TITLE_PARAM)
        defaultTitle?.let { title = it }
        webView.loadUrl(inUrl)
        Log.e("WebViewActivity", inUrl)
        webView.callback = object : XKCWebView.XKCWebViewCallback {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Reaching 100 hides the bar. Any lower value shows it again and sets its
                // progress, so a new page load brings the bar back.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    if (progressBar.visibility == View.GONE) {
                        progressBar.visibility = View.VISIBLE
                    }
                    progressBar.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A non-empty title from the caller always wins over the title the page reports.
                if (defaultTitle.isNullOrEmpty())
                    this@WebViewActivity.title = title
                else
                    this@WebViewActivity.title = defaultTitle
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?) {
                // Reload the originally opened booking page shortly after an alert
                if (inUrl.contains("wechat/Book/book") && view != null) {
                    view.postDelayed({
                        // inUrl is captured from onCreate, so the reload returns to the launched
                        // address even after the page has navigated away.
                        view.loadUrl(inUrl)
                    }, 1000)
                }
            }
        }

        intent?.getStringExtra(DATA_PARAM)?.let {
            // Every "<img" gets an inline style so images shrink to the view width. For example,
            // <img src=a> becomes <img style="max-width:100%;height:auto" src=a>.
            val data = it.replace("<img", "<img style=\"max-width:100%;height:auto\"")
            // The null base URL means relative links in the HTML have no base to resolve against.
            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.settings.javaScriptEnabled = false
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the web view as well as to the base activity.
        webView.onActivityResult(requestCode, resultCode, data)
    }
}
