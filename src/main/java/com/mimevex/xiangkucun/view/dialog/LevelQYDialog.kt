/*
 * Shows a frameless dialog with the given title and description and a close card. A tap outside
 * also closes it.
 */
package com.mimevex.xiangkucun.view.dialog

import android.app.Dialog
import android.content.Context
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import kotlinx.android.synthetic.main.dialog_level_qy.*

class LevelQYDialog private constructor(context: Context, themeStyle: Int) : Dialog(context, themeStyle) {
    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_level_qy)
    }

    class Builder(private val context: Context,private val title: String,private val desc: String) {
        fun create(): LevelQYDialog {
            val dialog = LevelQYDialog(context, R.style.noFrameDialog)
            // These views can be reached because setContentView ran in init before the builder
            // gets the dialog.
            dialog.tvTitle.text = title
            dialog.tvDesc.text = desc
            dialog.cardClose.setOnSingleClickListener {
                dialog.dismiss()
            }
            dialog.setCanceledOnTouchOutside(true)
            return dialog
        }
    }
}
