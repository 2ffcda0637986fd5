/*
 * Shows a full-screen transparent dialog with a three-column grid of the cities in AppData.citys.
 * Picking a city stores it in ApiConfig.cityModel and AppData.citySelectIndex, then tells the
 * caller's listener and closes the dialog. Tapping viewBg, viewTop or outside only closes it. The
 * adapter keeps no copy of the city list and reads AppData.citys for every bind and for its count.
 */
package com.mimevex.xiangkucun.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ApiConfig
import com.mimevex.xiangkucun.listener.OnSingleClickListener
import com.mimevex.xiangkucun.utils.AppData
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import kotlinx.android.synthetic.main.dialog_city.*
import kotlinx.android.synthetic.main.item_city.view.*

class CityDialog private constructor(context: Context, themeStyle: Int) : Dialog(context, themeStyle) {
    init {
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.dialog_city)
    }

    class Builder(private val context: Context,private val selectedIndex: Int,private val mListener: CityAdapter.OnListInteractionListener?) {
        @SuppressLint("InflateParams")
        fun create(): CityDialog {
            val dialog = CityDialog(context, R.style.dialogTransparent)
            dialog.setCanceledOnTouchOutside(true)
            dialog.recyclerView.layoutManager = GridLayoutManager(context, 3)
            // This inner listener updates the shared state. mListener only gets the position
            // afterwards.
            dialog.recyclerView.adapter =  CityAdapter(object :CityAdapter.OnListInteractionListener{
                override fun onSelected(position: Int) {
                    // The global city is set before mListener runs, so the caller already sees the
                    // new choice when it is notified.
                    ApiConfig.cityModel = AppData.citys[position]
                    AppData.citySelectIndex = position
                    mListener?.onSelected(position)
                    dialog.dismiss()
                }
            }, selectedIndex)

            dialog.viewBg.setOnSingleClickListener {
                dialog.dismiss()
            }
            dialog.viewTop.setOnSingleClickListener {
                dialog.dismiss()
            }

            val dialogWindow = dialog.window ?: return dialog
            val display = (context as Activity).windowManager.defaultDisplay // 获取屏幕宽、
            val p = dialogWindow.attributes // 获取对话框当前的参数
            dialogWindow.setGravity(Gravity.START or Gravity.TOP)
            // Width and height come from the display and the offset is 0,0, so the dialog covers
            // the screen from its top-left corner.
            p.width = display.width
            p.height = display.height
            p.x =0
            p.y = 0
            dialogWindow.attributes = p
            return dialog
        }
    }
    // Binds rows straight from AppData.citys. selectedIndex is fixed when the adapter is built, so
    // a new choice shows only in the next dialog.
    class CityAdapter(private val mListener: OnListInteractionListener?,private val selectedIndex: Int) : RecyclerView.Adapter<ViewHolderHelper>() {
        /**
         * One click listener is shared by all rows. It reads the row position from the view tag,
         * not from a closure made for each row.
         */
        private val mOnClickListener: OnSingleClickListener = object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // The tag is the position stored in onBindViewHolder.
                val position = view.tag as Int
                mListener?.onSelected(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
            return ViewHolderHelper.createViewHolder(parent, R.layout.item_city)
        }

        override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
            val item = AppData.citys[position]
            holder.itemView.tvTitle.text = item.name
            // Set on every bind, so a recycled row does not keep the selected look.
            holder.itemView.tvTitle.isEnabled = position != selectedIndex
            holder.itemView.layoutContainer.isSelected = position == selectedIndex
            // The tag is refreshed on every bind, so a recycled row reports its current position.
            holder.itemView.tag = position
            holder.itemView.setOnSingleClickListener(mOnClickListener)
        }

        override fun getItemCount(): Int {
            return AppData.citys.size
        }

        interface OnListInteractionListener {
            fun onSelected(position: Int)
        }
    }
}
