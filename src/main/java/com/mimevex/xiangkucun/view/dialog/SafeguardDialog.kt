/*
 * Shows a list of safeguard entries in a dialog that slides in from the bottom and closes only
 * through its done button or the back key. The constructor's init inflates the layout, so
 * `Builder.create` can look up views as soon as the dialog exists. `create` fills the adapter,
 * attaches it to the RecyclerView, wires the button to dismiss, then sets the window to the
 * display's width and positions it. The builder's context must be an Activity, because it is cast
 * to read the display size.
 */
package com.mimevex.xiangkucun.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.SafeguardModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import kotlin.properties.Delegates

/**
 * The constructor is private, so instances come only from `Builder.create`, which applies the
 * fixed theme.
 */
class SafeguardDialog private constructor(context: Context, themeStyle: Int) : Dialog(context, themeStyle) {
    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_safeguard)
    }

    class Builder(private val context: Context, private val safeguardModels: List<SafeguardModel>) {
        fun create(): SafeguardDialog {
            val adapter = SafeguardAdapter()
            adapter.models = safeguardModels

            // `setContentView` already ran in init, so the `findViewById` calls below find the
            // inflated views instead of returning null.
            val dialog = SafeguardDialog(context, R.style.noFrameDialog)
            dialog.setCanceledOnTouchOutside(false)

            val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.adapter = adapter

            val buttonDone = dialog.findViewById<Button>(R.id.buttonDone)
            buttonDone.setOnSingleClickListener {
                dialog.dismiss()
            }

            val window = dialog.window
            window?.let {
                // The cast throws ClassCastException if the builder was given a non-Activity
                // context such as the application context.
                val display = (context as Activity).windowManager.defaultDisplay
                val displayRect = Rect()
                display.getRectSize(displayRect)

                window.setWindowAnimations(R.style.dialogBottomAnim)
                val lp = window.attributes

                lp.x = 0
                // Pins the dialog to the bottom edge by its own height. For example, a
                // 1920-pixel-tall display with an 800-pixel window gives y = 1120.
                lp.y = displayRect.height() - lp.height
                // Only the width is forced to the display's. The height keeps whatever value the
                // window attributes already hold, and that value also feeds the y offset above.
                lp.width = displayRect.width()
                it.attributes = lp
            }

            return dialog
        }
    }

    class SafeguardAdapter : RecyclerView.Adapter<ViewHolderHelper>() {
        /**
         * Every assignment replaces the list and refreshes all rows, even if the same list is
         * assigned again.
         */
        var models: List<SafeguardModel> by Delegates.observable(emptyList()) { _, _, _ ->
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
            return ViewHolderHelper.createViewHolder(parent, R.layout.dialog_safeguard_item)
        }

        override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
            holder.itemView.run {
                val safeguardModel = models[position]

                val tvTitle: TextView = findViewById(R.id.tvTitle)
                tvTitle.text = safeguardModel.title

                // Each detail line gets a trailing newline, so ["a", "b"] becomes "a\nb\n". An
                // empty detail list leaves the subtitle blank.
                var subtitle = ""
                for (item in safeguardModel.detail) {
                    subtitle += item + "\n"
                }
                val tvSubtitle: TextView = findViewById(R.id.tvSubtitle)
                tvSubtitle.text = subtitle

                val iv: ImageView = findViewById(R.id.iv)
                iv.load(safeguardModel.img, ImageView.ScaleType.FIT_XY, ColorDrawable(Color.WHITE))
            }
        }

        override fun getItemCount(): Int {
            return models.size
        }
    }
}
