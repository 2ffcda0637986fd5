/*
 * A dialog that shows a ShowTakeoutModel through a RecyclerView and slides in with a bottom
 * animation. The constructor is private, so instances come from Builder.create. The init block has
 * already set the layout and built the adapter, so create can pass the model to the adapter,
 * attach it to the recycler view from that layout, and then size the window.
 */
package com.mimevex.xiangkucun.view.order

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ShowTakeoutModel
import com.mimevex.xiangkucun.view.order.adapter.ProcessAdapter

class ProcessDialog private constructor(context: Context, themeStyle: Int) :
    Dialog(context, themeStyle) {

    class Builder(private val context: Context, private val showTakeoutModel: ShowTakeoutModel) {

        fun create(): ProcessDialog {
            val dialog = ProcessDialog(context, R.style.noFrameDialog)
            dialog.adapter.model = showTakeoutModel
            dialog.findViewById<RecyclerView>(R.id.recyclerView).adapter = dialog.adapter
            dialog.setCanceledOnTouchOutside(true)
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                // The context is cast to Activity, so a Builder built with any other kind of
                // context throws ClassCastException here.
                val display = (context as Activity).windowManager.defaultDisplay
                dialogWindow.setWindowAnimations(R.style.dialogBottomAnim)
                val lp = dialogWindow.attributes
                val p: WindowManager.LayoutParams = dialogWindow.attributes // 获取对话框当前的参数值
                lp.x = p.x // 新位置X坐标
                lp.y = p.y // 新位置Y坐标
                // The window spans the full display width, while x, y and height are written back
                // with their current values.
                lp.width = display.width * 1 // 宽度
                lp.height = p.height // 高度
                dialogWindow.attributes = lp
            }
            return dialog
        }

    }

    private lateinit var adapter: ProcessAdapter


    /**
     * Runs during construction, before create touches the adapter and the layout. setupView must
     * come first so that create's findViewById finds the recycler view.
     */
    init {
        setupView()
        adapter = ProcessAdapter()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_process)
    }


}
