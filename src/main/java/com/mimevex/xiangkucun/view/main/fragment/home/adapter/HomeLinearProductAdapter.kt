/*
 * Binds a list of ProductModel items into fixed-width cards for a row: each card shows the image,
 * name, current and struck-through market price and PV count, and opens ProductDetailActivity with
 * the item's ID when clicked. The card width is recomputed on every bind from the hosting
 * Activity's display. The last card gets extra right padding so the row ends with a margin.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.app.Activity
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
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import kotlinx.android.synthetic.main.item_home_linear_product_item.view.*

class HomeLinearProductAdapter : RecyclerView.Adapter<ViewHolderHelper>() {

    // This is a plain property with no custom setter, so replacing the list does not refresh the
    // RecyclerView. getItemCount and onBindViewHolder read it directly.
    var products: List<ProductModel> = listOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return ViewHolderHelper.createViewHolder(parent, R.layout.item_home_linear_product_item)
    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        val model = products[position]
        holder.apply {
            itemView.iv.load(model.img, 8, ImageView.ScaleType.CENTER)
            itemView.tvName.text = model.name
            itemView.tvPrice.text = "¥${model.price.toMoney()}"
            itemView.tvOldPrice.text = "¥${model.marketPrice.toMoney()}"
            // Strike-through is added to the old price's other paint flags, such as anti-aliasing.
            itemView.tvOldPrice.paint.flags = itemView.tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.tvPV.text = "热度${model.PV}"

            itemView.setOnSingleClickListener {
                ProductDetailActivity.newInstance(it.context, model.ID)
            }

            // Item width is 42.5% of the screen width; 0 when no window is available
            ((itemView.context as? Activity)?.windowManager?.defaultDisplay?.width ?: 0).run {
                // Example: a 1080 px wide display gives (1080 * 0.425).toInt() = 459 px.
                val itemWidth = (this * 0.425).toInt()
                val lp = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only the last position gets 16.toPx() of right padding, and its width grows by
                // the same amount so its content keeps the 459 px. Other positions reset the right
                // padding to 0, because a recycled view may still carry the last item's padding.
                if (position == products.size - 1) {
                    itemView.setPadding(itemView.paddingLeft, itemView.paddingTop, 16.toPx(), itemView.paddingBottom)
                    lp.width = itemWidth + 16.toPx()
                } else {
                    itemView.setPadding(itemView.paddingLeft, itemView.paddingTop, 0, itemView.paddingBottom)
                    lp.width = itemWidth
                }
                itemView.layoutParams = lp
            }
        }
    }

    override fun getItemCount(): Int = products.size

    interface OnListInteractionListener {
        fun onSelected(position: Int)
    }
}
