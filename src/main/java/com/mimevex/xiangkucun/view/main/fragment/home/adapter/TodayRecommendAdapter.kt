/*
 * Keeps two product lists and a flag that picks which list the rows show. Each setter calls
 * notifyDataSetChanged, so new data or a switch redraws every row. The products property is read
 * again on each count and bind, so getItemCount and onBindViewHolder use the same list. Each row
 * loads the picture and prints the price, the struck-through market price and the heat, and a tap
 * opens the product detail.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.graphics.Paint
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import kotlinx.android.synthetic.main.item_home_linear_product_item.view.*

/**
 * Horizontal list of the recommend page's "today" section: today's recommendations, or the
 * upcoming bookings once setRec(false) switches it.
 */
class TodayRecommendAdapter : RecyclerView.Adapter<ViewHolderHelper>() {
    private var todayRec: List<ProductModel> = listOf()
    private var books: List<ProductModel> = listOf()
    private var isRec = true

    fun getTodayRec(): List<ProductModel> = todayRec
    fun getBooks(): List<ProductModel> = books

    fun setTodayRec(list: List<ProductModel>) {
        todayRec = list
        notifyDataSetChanged()
    }

    fun setBooks(list: List<ProductModel>) {
        books = list
        notifyDataSetChanged()
    }

    fun setRec(rec: Boolean) {
        isRec = rec
        notifyDataSetChanged()
    }

    // This is a getter, not a stored value, so it follows isRec at each access.
    private val products get() = if (isRec) todayRec else books

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_home_linear_product_item)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val model = products[position]
        holder.itemView.apply {
            iv.load(model.img, 8, ImageView.ScaleType.CENTER)
            tvName.text = model.name
            tvPrice.text = "¥${model.price.toMoney()}"
            tvOldPrice.text = "¥${model.marketPrice.toMoney()}"
            // The strike flag is ORed into the existing paint flags, so flags already set on the
            // view stay.
            tvOldPrice.paint.flags = tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvPV.text = "热度${model.PV}"
            // The listener captures this model's ID, so the detail page opens for the product the
            // row shows.
            setOnSingleClickListener { ProductDetailActivity.newInstance(it.context, model.ID) }
        }
    }

    override fun getItemCount(): Int = products.size
}
