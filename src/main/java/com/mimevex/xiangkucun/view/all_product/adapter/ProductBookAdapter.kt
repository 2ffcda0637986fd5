/*
 * Binds product rows that count down to each product's sale time, followed by one footer row
 * handled by RecyclerViewLoadMoreAdapter. Positions below products.size get view type 1 and the
 * today-book layout. The extra position from getItemCount goes to the base class. Each bound row
 * keeps a Timer in its binding. Binding a row cancels its previous timer and recycling it cancels
 * the current one, and the timer task writes the digits on the UI thread. addProducts appends each
 * page and sets the footer state.
 */
package com.mimevex.xiangkucun.view.all_product.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.databinding.ItemHomeTodayBookItemBinding
import com.mimevex.xiangkucun.network.XKCApiService
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.showToast
import com.mimevex.xiangkucun.utils.extension.toDate
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import java.util.Date
import java.util.Timer
import kotlin.concurrent.schedule

open class ProductBookAdapter : RecyclerViewLoadMoreAdapter() {
    private val products = arrayListOf<ProductModel>()

    /**
     * Stop the countdown when a row is recycled. A row that only scrolled off into the view cache
     * comes back without a new bind, so its countdown keeps running until then.
     */
    override fun onViewRecycled(holder: ViewHolderHelper) {
        super.onViewRecycled(holder)
        // The type check skips holders made by the base class, whose binding is not the row
        // binding.
        if (holder.dataBinding is ItemHomeTodayBookItemBinding) {
            (holder.dataBinding as ItemHomeTodayBookItemBinding).timer?.cancel()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        // Type 1 matches what getItemViewType returns for product positions.
        return if (viewType == 1) {
            ViewHolderHelper.createViewHolderBinding(parent, R.layout.item_home_today_book_item)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {

        if (position < products.size) {
            holder.itemView.tag=position
            products[position].apply {
                holder.itemView.findViewById<ImageView>(R.id.iv).load(img,8,ImageView.ScaleType.FIT_XY)
                holder.itemView.findViewById<TextView>(R.id.tvName).text = name
                // Tapping the price text books this product. The context cast gives null when the
                // row is not hosted by an Activity, and the toast appears only on success.
                holder.itemView.findViewById<TextView>(R.id.tvZhuanPrice).setOnSingleClickListener {
                    XKCApiService.bookProduct(ID,it.context as? Activity){
                        if (it.isSuccess) {
                            holder.itemView.context?.showToast("订阅成功")
                        }
                    }
                }
                holder.itemView.findViewById<TextView>(R.id.tvBookCountDown).text = timeFormat
                holder.itemView.findViewById<TextView>(R.id.tvPrice).text = "¥" + price.toMoney()
                holder.itemView.findViewById<TextView>(R.id.tvOldPrice).text = "¥" + marketPrice.toMoney()
                // OR keeps the paint's existing flags and adds strike-through, and repeated binds
                // leave the flags the same.
                holder.itemView.findViewById<TextView>(R.id.tvOldPrice).paint.flags =
                    holder.itemView.findViewById<TextView>(R.id.tvOldPrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.itemView.findViewById<TextView>(R.id.tvPV).text ="热度${PV}"
                holder.dataBinding.apply {
                    if (this is ItemHomeTodayBookItemBinding) {
                        // Cancelling first keeps a reused row from running two countdowns that
                        // write the same views.
                        timer?.cancel()
                        val saleDate: Date? = saleTime.toDate()
                        // When toDate yields null, date is 0, so totalSeconds is minus the current
                        // epoch in seconds. The first tick shows negative digits and then cancels.
                        val date = saleDate?.time ?: 0
                        // Example: a sale 90.5 s away gives 90500 / 1000 = 90, because integer
                        // division truncates. The first tick runs at once and shows 00:01:30.
                        totalSeconds = (date - System.currentTimeMillis()) / 1000
                        // Count down once per second until the sale starts
                        val rowTimer = Timer()
                        timer = rowTimer
                        rowTimer.schedule(0, 1000) {
                            // Post-decrement shows the current value and then lowers the stored
                            // one. Example: 3725 gives 1 h, 2 min, 5 s, shown as "01", "02", "05".
                            val remainSeconds: Long = totalSeconds--
                            val hours: Long = remainSeconds / 3600
                            val minutes: Long = (remainSeconds % 3600) / 60
                            val seconds: Long = remainSeconds % 60
                            (holder.itemView.context as? Activity)?.runOnUiThread {
                                holder.itemView.findViewById<TextView>(R.id.tvHour).text =
                                    String.format("%02d", hours)
                                holder.itemView.findViewById<TextView>(R.id.tvMinute).text =
                                    String.format("%02d", minutes)
                                holder.itemView.findViewById<TextView>(R.id.tvSecond).text =
                                    String.format("%02d", seconds)

                            }
                            // The timer stops after showing zero, or a negative value once the
                            // sale time has passed. It stops its own timer: by then the row may
                            // have been bound again and hold a newer one.
                            if (remainSeconds <= 0) {
                                rowTimer.cancel()
                            }
                        }
                    }
                }
                // Tapping anywhere else on the row opens the product detail for this ID.
                holder.itemView.setOnSingleClickListener {
                    ProductDetailActivity.newInstance(it.context, ID)
                }
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < products.size) {
            1
        } else super.getItemViewType(position)
    }

    fun addProducts(beans: List<ProductModel>) {
        // A batch is appended only if it is non-empty and its last ID differs from the current
        // last one. Example: a response that repeats the previous page's last ID adds nothing and
        // sets the footer to nomore.
        if (beans.lastOrNull()?.ID != products.lastOrNull()?.ID && beans.lastOrNull() != null) {
            products.addAll(beans)
            state = FooterState.idle
            notifyDataSetChanged()
        } else {
            state = FooterState.nomore
        }
    }

    /**
     * Resetting the footer to idle lets loading start again from an empty list.
     */
    fun clear() {
        products.clear()
        state = FooterState.idle
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The +1 is the footer row, which is present even when there are no products.
        return products.size + 1
    }


}
