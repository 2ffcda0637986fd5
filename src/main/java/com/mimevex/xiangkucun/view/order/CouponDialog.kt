/*
 * Shows a single image in a frameless dialog and turns the window to full brightness while it is
 * visible. `Builder` is the only way to create it. Its `init` sets the content view, so the
 * builder can then load the image into `imageView`. `show` and `dismiss` set the brightness and
 * then call the base implementation.
 */
package com.mimevex.xiangkucun.view.order

import android.app.Dialog
import android.content.Context
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.load
import kotlinx.android.synthetic.main.dialog_coupon.*

class CouponDialog private constructor(context: Context, themeStyle: Int) :
    Dialog(context, themeStyle) {

    class Builder(
        private val context: Context,
        private val imageUrl: String
    ) {

        fun create(): CouponDialog {
            // The constructor is private, so dialogs are created only here, with the
            // `noFrameDialog` style.
            val dialog = CouponDialog(context, R.style.noFrameDialog)
            dialog.setCanceledOnTouchOutside(true)
            // `imageView` can be found here because `init` has already called `setContentView`.
            dialog.imageView.load(imageUrl)
            return dialog
        }
    }

    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_coupon)
    }

    override fun show() {
        //当该Activity中的Dialog显示的时候 屏幕亮度加亮
        val params =
            window?.attributes
        // 1.0f is maximum brightness. The attributes must be assigned back to the window for the
        // change to take effect.
        params?.screenBrightness = 1.0f
        if (params != null) {
            window?.attributes = params
        }
        super.show()
    }

    override fun dismiss() {
        //当该Activity中的Dialog不显示的时候 屏幕亮度恢复原样
        val params =
            window?.attributes
        // -1 means no brightness override, so the window returns to the system's brightness
        // setting.
        params?.screenBrightness = -1.0f
        if (params != null) {
            window?.attributes = params
        }
        super.dismiss()
    }
}
