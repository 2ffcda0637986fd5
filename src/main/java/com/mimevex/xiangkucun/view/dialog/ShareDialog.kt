/*
 * Shows a bottom dialog that shares a web page link, with its title, description and a thumbnail,
 * to WeChat through the Tencent OpenSDK. Builder holds the share data. create() builds the dialog,
 * wires the two share buttons and stretches the window across the display near its bottom edge.
 * Each button calls sendReq, which builds the message at once and then, on a background coroutine,
 * loads a 100 by 100 thumbnail, turns it into PNG bytes with bmpToByteArray and sends the request.
 * The prefetch in create() and the load in sendReq both write the same bitmap field.
 */
package com.mimevex.xiangkucun.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.UserHelper
import com.mimevex.xiangkucun.utils.XKCConstant
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShareDialog private constructor(context: Context, themeStyle: Int) :
    Dialog(context, themeStyle) {

    /**
     * The layout is set during construction, so the findViewById calls in create() can already
     * find the share buttons.
     */
    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_share)
    }

    class Builder(private val context: Context, private val title: String, private val desc: String, private val url: String, private val imageUrl: String) {
        /**
         * sendReq replaces this value with its own load before reading it, so the prefetch result
         * is not what gets sent.
         */
        private var bitmap: Bitmap? = null
        fun create(): ShareDialog {
            // Glide's get() blocks until the image is ready, so it runs off the main thread; the
            // result is scaled to 100 by 100, or null when the image cannot be loaded.
            GlobalScope.launch {
                bitmap = runCatching { Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(100, 100)
                    .get() }.getOrNull()
            }
            val dialog = ShareDialog(context, R.style.noFrameDialog)
            dialog.setCanceledOnTouchOutside(true)
            // WXSceneSession targets a chat and WXSceneTimeline targets Moments. The dialog closes
            // as soon as sendReq returns, while the coroutine keeps loading the image and sending.
            dialog.findViewById<LinearLayout>(R.id.layoutWechat).setOnSingleClickListener {
                sendReq(SendMessageToWX.Req.WXSceneSession)
                dialog.dismiss()
            }
            dialog.findViewById<LinearLayout>(R.id.layoutTimeline).setOnSingleClickListener {
                sendReq(SendMessageToWX.Req.WXSceneTimeline)
                dialog.dismiss()
            }
            dialog.window?.let {
                val display = (context as Activity).windowManager.defaultDisplay
                val lp = it.attributes
                it.setWindowAnimations(R.style.dialogBottomAnim)
                lp.x = 0 // 新位置X坐标
                // lp.height is read before any change here, so y is the display height minus
                // whatever height the window attributes already hold.
                lp.y = display.height - lp.height // 新位置Y坐标
                lp.width = display.width   // 宽度
                it.attributes = lp
            }
            return dialog
        }

        private fun sendReq(scene: Int) {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = url
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = desc
            // Loads the image again at share time; if it cannot be loaded, the app logo is used so
            // the thumbnail is never empty.
            GlobalScope.launch {
                bitmap = runCatching { Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(100, 100)
                    .get() }.getOrNull()
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo)
                }

                // needRecycle is false because the bitmap stays in the shared field and may be
                // reused by a later share.
                msg.thumbData = bmpToByteArray(bitmap!!, false)
                val req = SendMessageToWX.Req()
                // The timestamp gives each request its own transaction string.
                req.transaction = "webpage" + System.currentTimeMillis()
                req.message = msg
                req.scene = scene
                // This is null when no login model is stored.
                req.userOpenId = UserHelper.wxLoginModel?.unionId
                // A new API instance is made for each share. The third argument asks the SDK to
                // check the app signature.
                val api = WXAPIFactory.createWXAPI(context, XKCConstant.wechatAppid, true)
                api.sendReq(req)
            }
        }

        private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            val output = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the bytes.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            if (needRecycle) {
                bmp.recycle()
            }
            val result = output.toByteArray()
            // The bytes are already copied out, so a failed close is only printed and the result
            // is still returned.
            try {
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }
    }
}
