/*
 * Shows category names as a three-column grid in a transparent panel that reaches from a given
 * vertical offset to the bottom of the screen. The dialog is its own adapter listener, so a tap
 * goes to the caller's listener and then closes the dialog. Tapping viewBg or outside the dialog
 * also closes it. The builder can reach the dialog's views only because setContentView already ran
 * in init.
 */
package com.mimevex.xiangkucun.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import androidx.recyclerview.widget.GridLayoutManager
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.CategoryBean
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.FilterAdapter
import kotlinx.android.synthetic.main.dialog_all_category.*

class AllCategoryDialog private constructor(context: Context, themeStyle: Int,  private val listener: FilterAdapter.OnListInteractionListener?) : Dialog(context, themeStyle),FilterAdapter.OnListInteractionListener {
    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_all_category)
    }

    // The caller is told first and the dialog closes after. The position is an index into the
    // categorys list that was passed to create.
    override fun onSelected(position: Int) {
        listener?.onSelected(position)
        dismiss()
    }

    class Builder(private val context: Context, private val listener: FilterAdapter.OnListInteractionListener?) {
        @SuppressLint("InflateParams")
        fun create(y:Int,selectedIndex:Int,categorys:MutableList<CategoryBean>): AllCategoryDialog {
            val dialog = AllCategoryDialog(context, R.style.dialogTransparent, listener)
            dialog.setCanceledOnTouchOutside(true)
            dialog.recyclerView.layoutManager = GridLayoutManager(context, 3)
            dialog.recyclerView.adapter =  FilterAdapter( dialog).apply {
                this.selectedIndex = selectedIndex
                // A null Name becomes an empty label instead of being dropped, so the list keeps
                // its length and each adapter position still matches its index in categorys.
                filters = categorys.map { it.Name ?: "" }
            }

            dialog.viewBg.setOnSingleClickListener {
                dialog.dismiss()
            }

            // Without a window the dialog is returned unpositioned, with its theme's default size.
            val dialogWindow = dialog.window ?: return dialog
            // The context must be an Activity, or this cast throws ClassCastException.
            val display = (context as Activity).windowManager.defaultDisplay // 获取屏幕宽、
            val p = dialogWindow.attributes // 获取对话框当前的参数
            dialogWindow.setGravity(Gravity.START or Gravity.TOP)
            p.x = 0
            p.y = y
            p.width = display.width
            // The panel fills the rest of the screen below y. With a display height of 2000 and y
            // = 300, the height is 1700.
            p.height = display.height-y
            dialogWindow.attributes = p
            return dialog
        }
    }
}
