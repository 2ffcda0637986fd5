/*
 * Shows a frameless dialog whose button shows the kefu text after a prefix, with an image loaded
 * from imageUrl below it. Tapping the button copies kefu to the clipboard as plain text, shows a
 * toast and closes the dialog. A tap outside also closes it.
 */
package com.mimevex.xiangkucun.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import kotlinx.android.synthetic.main.dialog_kefu.*

class KefuDialog private constructor(context: Context, themeStyle: Int) : Dialog(context, themeStyle) {
    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_kefu)
    }

    class Builder(private val context: Context, private val kefu: String,private val imageUrl: String) {
        @SuppressLint("InflateParams")
        fun create(): KefuDialog {
            val dialog = KefuDialog(context, R.style.noFrameDialog)
            dialog.setCanceledOnTouchOutside(true)
            dialog.buttonCopyKefu.text = "点击复制："+kefu
            dialog.buttonCopyKefu.setOnSingleClickListener {
                // If the clipboard service is null, nothing is copied, but the toast still shows
                // and the dialog still closes.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("text", kefu)
                clipboard?.setPrimaryClip(clip)
                context.showToast("复制成功")
                dialog.dismiss()
            }
            // The image is loaded when the dialog is built, before it is shown.
            dialog.ivKefuImg.load(imageUrl)
            return dialog
        }
    }
}
