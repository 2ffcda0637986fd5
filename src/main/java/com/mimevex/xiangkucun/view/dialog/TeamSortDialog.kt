/*
 * Shows a drop-down list of three sort options at a vertical offset chosen by the caller, as wide
 * as the display. The dialog is itself the adapter's selection listener. Clicking an option calls
 * onSelected with 0, 1 or 2, which passes the index on to the caller's listener and then closes
 * the dialog. create() also colours the currently chosen option, and it expects that index to
 * start at 1.
 */
package com.mimevex.xiangkucun.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.FilterAdapter
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.FilterAdapter.OnListInteractionListener

class TeamSortDialog private constructor(
    context: Context, themeStyle: Int,
    private val listener: OnListInteractionListener?
) :
    Dialog(context, themeStyle), FilterAdapter.OnListInteractionListener {

    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_team_sort)
    }

    /**
     * The dialog is dismissed even when no outer listener was given.
     */
    override fun onSelected(position: Int) {
        listener?.onSelected(position)
        dismiss()
    }


    class Builder(
        private val context: Context,
        private val listener: OnListInteractionListener?
    ) {
        fun create(y: Int, selectedIndex: Int?): TeamSortDialog {
            val dialog = TeamSortDialog(context, R.style.dialogTransparent, listener)
            dialog.setCanceledOnTouchOutside(true)

            if (selectedIndex != null) {
                // The highlight index is one-based while the click indexes are zero-based. For
                // example, selectedIndex 1 becomes 0 and colours tvZhuCe, and 2 colours
                // tvXiaoShou. Any other value, including 0 or 3, falls to else and colours
                // tvChuDan.
                when (selectedIndex - 1) {
                    0 ->
                        dialog.findViewById<TextView>(R.id.tvZhuCe)
                            .setTextColor(dialog.context.resources.getColor(R.color.red11))
                    1 ->
                        dialog.findViewById<TextView>(R.id.tvXiaoShou)
                            .setTextColor(dialog.context.resources.getColor(R.color.red11))
                    else ->
                        dialog.findViewById<TextView>(R.id.tvChuDan)
                            .setTextColor(dialog.context.resources.getColor(R.color.red11))
                }
            }

            dialog.findViewById<TextView>(R.id.tvZhuCe).setOnSingleClickListener {
                dialog.onSelected(0)
            }
            dialog.findViewById<TextView>(R.id.tvXiaoShou).setOnSingleClickListener {
                dialog.onSelected(1)
            }
            dialog.findViewById<TextView>(R.id.tvChuDan).setOnSingleClickListener {
                dialog.onSelected(2)
            }

            dialog.window?.let {
                val display = (context as Activity).windowManager.defaultDisplay
                val lp = it.attributes
                // With TOP and START gravity, lp.x and lp.y are offsets from the top-left corner.
                // So a y of 300 places the list 300 pixels below the top.
                it.setGravity(Gravity.TOP or Gravity.START)
                lp.x = 0 // 新位置X坐标
                lp.y = y // 新位置Y坐标
                lp.width = display.width   // 宽度
                it.attributes = lp
            }
            return dialog
        }
    }
}
