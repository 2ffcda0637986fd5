/*
 * Shows a frameless dialog with one image, given as the drawable resource rid. It closes through
 * cardClose or a tap outside.
 */
package com.mimevex.xiangkucun.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import kotlinx.android.synthetic.main.dialog_image.*

class ImageDialog private constructor(context: Context, themeStyle: Int) : Dialog(context, themeStyle) {
    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_image)
    }

    // rid must be a valid drawable resource id, since create passes it to setImageResource.
    class Builder(private val context: Context, private val rid: Int) {
        @SuppressLint("InflateParams")
        fun create(): ImageDialog {
            val dialog = ImageDialog(context, R.style.noFrameDialog)
            dialog.setCanceledOnTouchOutside(true)
            dialog.iv.setImageResource(rid)
            dialog.cardClose.setOnSingleClickListener {
                dialog.dismiss()
            }
            return dialog
        }
    }
}
