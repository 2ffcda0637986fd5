/*
 * A load-more product list adapter: products are appended in pages through addProducts and shown
 * with the item_home_list_item layout, followed by one extra row that RecyclerViewLoadMoreAdapter
 * creates and binds. Each product row shows prices, discount, distance, a sales bar, an optional
 * action image and a sale-status badge, and opens ProductDetailActivity when clicked. addProducts
 * and clear set the inherited footer state and refresh the whole list.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.ProductBean
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.load
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.utils.extension.toMoney
import com.mimevex.xiangkucun.utils.extension.toPx
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity
import kotlinx.android.synthetic.main.item_home_list_item.view.*

open class ProductListAdapter : RecyclerViewLoadMoreAdapter() {
    // Only this adapter changes the list. Positions at or past its size belong to the superclass.
    private var products: ArrayList<ProductModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return if (viewType == 1) ViewHolderHelper.createViewHolder(
            parent,
            R.layout.item_home_list_item
        ) else {
            super.onCreateViewHolder(parent, viewType)
        }

    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        if (position < products.size) {
            holder.itemView.tag = position
            val model = products[position]

            // The action image is hidden first on every bind because the holder may be recycled
            // from a row that showed one. It is shown again below only when actionImg is
            // non-empty.
            holder.itemView.ivAction.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.ivProduct).load(model.img)
            holder.itemView.tvProductOldPrice.paint.flags = holder.itemView.tvProductOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.itemView.tvProductName.text = model.name
            holder.itemView.tvProductPrice.text = "¥${model.price.toMoney()}"
            holder.itemView.tvProductOldPrice.text = "¥${model.marketPrice.toMoney()}"
            holder.itemView.tvProductStoreName.text = model.brandName
            holder.itemView.tvProductJuLi.visibility = View.VISIBLE
            holder.itemView.tvProductJuLi.text = "${model.distance.toMoney()} km"
            holder.itemView.tvProductZheKou.text = "${model.discount.toMoney()}折"
            holder.itemView.tvProductYiQiang.text =
                "已经抢${model.saleQty}份"
            holder.itemView.tvPV.text = "热度${model.PV}"
            // A haveBook value of -1 shows viewMianYuYue; any other value hides it while keeping
            // its space.
            holder.itemView.viewMianYuYue.visibility =
                if (model.haveBook == -1) View.VISIBLE else View.INVISIBLE
            with(holder.itemView.viewYiQiang.layoutParams) {
                // The bar is scaled against 120.toPx() using integer division. If that is 360 px,
                // 30 sold of 120 gives 30 * 360 / 120 = 90 px. A totalQty of 0 or less yields 0
                // instead of dividing by zero.
                width =
                    if (model.totalQty <= 0) 0 else model.saleQty * 120.toPx() / model.totalQty
                holder.itemView.viewYiQiang.layoutParams = this
            }
            model.actionImg?.run {
                if (length > 0) {
                    holder.itemView.ivAction.visibility = View.VISIBLE
                    holder.itemView.ivAction.load(this, ImageView.ScaleType.FIT_XY)
                }
            }

            // Status 2 and status 3 show the badge with different images. Any other status hides
            // it, which again resets recycled rows.
            when (model.saleStatus) {
                2 -> {
                    holder.itemView.layoutProductStatus.visibility = View.VISIBLE
                    holder.itemView.ivProductStatus.setImageResource(R.mipmap.ic_goods_saled)
                }
                3 -> {
                    holder.itemView.layoutProductStatus.visibility = View.VISIBLE
                    holder.itemView.ivProductStatus.setImageResource(R.mipmap.ic_goods_end)
                }
                else -> {
                    holder.itemView.layoutProductStatus.visibility = View.INVISIBLE
                }
            }

            holder.itemView.setOnSingleClickListener {
                ProductDetailActivity.newInstance(it.context, model.ID)
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }



    override fun getItemViewType(position: Int) =
        if (position < products.size) 1 else super.getItemViewType(position)

    fun addProducts(beans: List<ProductModel>) {

        val lastNew = beans.lastOrNull()
        val lastNow = products.lastOrNull()
        // An empty batch counts as the end, and so does a batch whose last ID matches the last
        // product already held. In either case nothing is appended, the footer goes to nomore and
        // no refresh is issued.
        if (lastNew?.ID == lastNow?.ID || lastNew == null) {
            state = FooterState.nomore
        } else {
            products.addAll(beans)
            state = FooterState.idle
            notifyDataSetChanged()
        }
    }

    // Empties the list and returns the footer to idle, so a fresh first page can be added
    // afterwards.
    fun clear() {
        products.clear()
        state = FooterState.idle
        notifyDataSetChanged()
    }

    // One position beyond the products is always reserved for the superclass row, even when the
    // list is empty.
    override fun getItemCount() = products.size + 1

    interface ProductListListener {
        fun onClickImage(view: View, productBean: ProductBean, position: Int) {}
        fun onClickPreview(id: Int, name: String, imageUrl: String) {}
        fun onClickSaveImage(productBean: ProductBean) {}
        fun onClickCopy(content: String) {}
        fun onClickProBook(id: Int) {}
        fun onClickPromote(id: Int) {}
    }

}
