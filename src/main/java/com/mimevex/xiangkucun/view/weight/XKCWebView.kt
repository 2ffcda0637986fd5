/*
 * Extends WebView with app-specific handling: a chrome client forwards title, progress and alert
 * events to an optional listener, shows alerts in its own dialog and sends file-chooser requests
 * to a system image picker, while a web client catches two URL patterns and opens native screens
 * instead. Long-pressing an image offers to save it through savePic, which does the work off the
 * main thread. The pending chooser callback is shared state: onShowFileChooser stores it, and a
 * later onActivityResult call with REQUEST_SELECT_FILE must answer it and clear it.
 * onPermissionsGranted retries the save once storage permission is granted.
 */
package com.mimevex.xiangkucun.view.weight

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.afollestad.materialdialogs.MaterialDialog
import com.mimevex.xiangkucun.utils.DialogHelper
import com.mimevex.xiangkucun.utils.extension.save
import com.mimevex.xiangkucun.utils.extension.startNewActivity
import com.mimevex.xiangkucun.utils.extension.toActivity
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import com.mimevex.xiangkucun.view.invite.InviteFriendActivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class XKCWebView : WebView {

    companion object {
        /**
         * Request code passed to the image picker; onActivityResult ignores any other code.
         */
        val  REQUEST_SELECT_FILE = 1025
    }

    constructor(context: Context): super(context){
        setup()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        setup()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle){
        setup()
    }

    /**
     * Optional listener; when it is null the chrome client still does its own handling, such as
     * showing the alert dialog.
     */
    var callback: XKCWebViewCallback? = null
    /**
     * Page's pending chooser callback, non-null only between onShowFileChooser and the
     * onActivityResult call that answers it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface XKCWebViewCallback {
        fun onReceivedTitle(view: WebView?, title: String?) {}
        fun onProgressChanged(view: WebView?, newProgress: Int) {}
        fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?) {}
    }

    /**
     * Called by every constructor, so the clients and settings apply however the view is created.
     */
    private fun setup(){
        webChromeClient = object: WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                this@XKCWebView.callback?.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                this@XKCWebView.callback?.onProgressChanged(view, newProgress)
            }

            override fun onJsAlert(
                view: WebView?, url: String?, message: String?, result: JsResult?
            ): Boolean {
                // The listener is told first, then the dialog is shown. cancel() ends the JS alert
                // at once, so the script runs on without waiting for the button, and returning
                // true stops the WebView's own alert.
                this@XKCWebView.callback?.onJsAlert(view, url, message, result)
                MaterialDialog(context).show {
                    title(text = message)
                    positiveButton(text = "确定")
                }
                result?.cancel()
                return true
            }

            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The WebView expects each chooser callback to be answered once, so an older one
                // that is still waiting gets null before it is replaced.
                if (this@XKCWebView.filePathCallback != null) {
                    this@XKCWebView.filePathCallback?.onReceiveValue(null)
                    this@XKCWebView.filePathCallback = null
                }

                this@XKCWebView.filePathCallback = filePathCallback

                openImageChooserActivity()
                // Returning true tells the WebView that the result will come later, through
                // onActivityResult.
                return true
            }
        }

        webViewClient = object: WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString() ?: ""
                // Returning true for a matched URL stops the WebView from loading it and opens the
                // native screen instead.
                if (url.contains("wechat/ldx/yaoqing")) {
                    context?.startNewActivity(InviteFriendActivity::class.java)
                    return true
                } else if (url.contains("wechat/group/detail")) {
                    // For "…/wechat/group/detail?serviceid=12,34" the ids are ["12","34"] and 12
                    // is used; a missing or non-numeric id becomes 0.
                    val ids = request?.url?.getQueryParameter("serviceid")?.split(",")
                    ProductDetailActivity.newInstance(context!!, ids?.firstOrNull()?.toIntOrNull() ?: 0)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            // String overload of the same check, for platforms that call this older method; the
            // matching rules are identical.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val strURL = url ?: ""
                if (strURL.contains("wechat/ldx/yaoqing")) {
                    context?.startNewActivity(InviteFriendActivity::class.java)
                    return true
                } else if (strURL.contains("wechat/group/detail")) {
                    val uri = Uri.parse(strURL)
                    val ids = uri.getQueryParameter("serviceid")?.split(",")
                    ProductDetailActivity.newInstance(context!!, ids?.firstOrNull()?.toIntOrNull() ?: 0)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // This mixed-content constant exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccessFromFileURLs = false

        setOnLongClickListener {
            // Only image hits are handled; returning false leaves other long presses to the
            // default behaviour.
            if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                MaterialDialog(context).show {
                    title(text = "提示")
                    message(text = "要保存图片到本地吗？")
                    positiveButton(text = "保存") {
                        savePic()
                    }
                    negativeButton(text = "取消")
                }
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
    }

    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        context.toActivity()?.startActivityForResult(
            Intent.createChooser(i, "Image Chooser"), REQUEST_SELECT_FILE
        )
    }

    private fun savePic() {
        DialogHelper.showLoading(context)
        // extra holds the image URL from the latest hit test; if it is null there is nothing to
        // save and the loading indicator is hidden right away.
        val picUrl = this.hitTestResult.extra
        if(picUrl != null){
            // GlobalScope runs on a background dispatcher, so hiding the loading indicator is
            // posted back to the view's thread.
            GlobalScope.launch {
                val context = this@XKCWebView.context
                // The view may sit inside a ContextWrapper whose base is the Activity
                val activity = if (context is Activity) context
                else if (context is ContextWrapper && context.baseContext is Activity) context.baseContext as Activity
                else null
                if (activity != null) {
                    activity.save(picUrl)
                } else {
                    post { DialogHelper.hideLoading() }
                }
            }
        } else {
            DialogHelper.hideLoading()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        if (requestCode == REQUEST_SELECT_FILE) {
            // A cancelled or empty pick still answers the page with null, so the page is not left
            // waiting.
            if (data == null || resultCode != Activity.RESULT_OK) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return
            }
            val results: MutableList<Uri?> = arrayListOf()
            // A single pick arrives as the data string and wins; otherwise each clip item with a
            // URI is added, so three items with one null URI give two.
            if (data.dataString != null) {
                val dataString = data.dataString
                if (dataString != null) {
                    results.addAll(arrayListOf(Uri.parse(dataString)))
                }
            } else if (data.clipData != null) {
                val count = data.clipData!!.itemCount
                var currentItem = 0
                while (currentItem < count) {
                    val item = data.clipData!!.getItemAt(currentItem)
                    if (item?.uri != null) {
                        results.add(item.uri)
                    }
                    currentItem += 1
                }
            }
            // An empty result is sent as null rather than an empty array.
            if (results.size > 0) {
                filePathCallback?.onReceiveValue(results.toTypedArray() as Array<Uri>?)
            } else {
                filePathCallback?.onReceiveValue(null)
            }

            // Cleared so the next chooser request starts with no pending callback.
            filePathCallback = null
        }
    }

    fun onPermissionsGranted(requestCode: Int, perms: List<String>){
        // The save is retried only when write-storage permission is among the granted ones.
        if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            savePic()
        }
    }


}
