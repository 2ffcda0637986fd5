/*
 * Feeds order rows to a RecyclerView whose last slot belongs to the load-more base adapter.
 * Positions below the list size bind an ItemOrderBinding, and every other position goes to the
 * superclass. addOrders appends a page and sets the footer state from that page's size.
 */
package com.mimevex.xiangkucun.view.main.fragment.order.child

import android.view.View
import android.view.ViewGroup
import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.order.DistributionOrderModel
import com.mimevex.xiangkucun.databinding.ItemOrderBinding
import com.mimevex.xiangkucun.utils.ViewHolderHelper
import com.mimevex.xiangkucun.utils.extension.setOnSingleClickListener
import com.mimevex.xiangkucun.view.all_product.ProductDetailActivity

class DistributionOrderListAdapter: RecyclerViewLoadMoreAdapter() {

    private val beans = ArrayList<DistributionOrderModel>()
    /**
     * Next page to request. The fragment resets it to 1 and raises it after each successful fetch.
     */
    var page = 1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderHelper = if (viewType == 1) ViewHolderHelper.createViewHolderBinding(
        parent,
        R.layout.item_order
    ) else super.onCreateViewHolder(
        parent,
        viewType
    )

    override fun onBindViewHolder(
        holder: ViewHolderHelper,
        position: Int
    ) {
        if (position < beans.size) {
            val bind = holder.dataBinding as ItemOrderBinding
            bind.order = beans[position]
            bind.line1.setLayerType(
                View.LAYER_TYPE_SOFTWARE,
                null
            )
            // The lambda reads beans[position] when tapped, using the position captured at bind
            // time.
            bind.layoutProduct.setOnSingleClickListener {
                ProductDetailActivity.newInstance(
                    it.context,
                    beans[position].prod_id
                )
            }
        } else super.onBindViewHolder(
            holder,
            position
        )
    }

    override fun getItemViewType(position: Int) = if (position < beans.size) 1 else super.getItemViewType(position)

    fun clear() {
        beans.clear()
        notifyDataSetChanged()
    }

    fun addOrders(beans: List<DistributionOrderModel>) {
        this.beans.addAll(beans)
        // Here beans is the parameter, so only the new page is checked: a page of 7 gives nomore,
        // while a page of 10 gives idle.
        setState(if (beans.size < 10) FooterState.nomore else FooterState.idle)
        notifyDataSetChanged()
    }

    /**
     * One slot beyond the orders, which getItemViewType and onBindViewHolder pass to the
     * superclass.
     */
    override fun getItemCount() = beans.size + 1
}
