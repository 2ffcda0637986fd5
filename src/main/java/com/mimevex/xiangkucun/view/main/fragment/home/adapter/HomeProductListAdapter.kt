/*
 * A load-more list adapter that keeps appended ProductModel items ahead of one trailing row
 * handled by RecyclerViewLoadMoreAdapter. Positions below beans.size use view type 1 and the
 * item_home_list_item layout. The final position is created, typed and bound by the superclass.
 */
package com.mimevex.xiangkucun.view.main.fragment.home.adapter

import android.view.ViewGroup

import com.mimevex.xiangkucun.R
import com.mimevex.xiangkucun.adapter.RecyclerViewLoadMoreAdapter
import com.mimevex.xiangkucun.bean.ProductModel
import com.mimevex.xiangkucun.utils.ViewHolderHelper

class HomeProductListAdapter : RecyclerViewLoadMoreAdapter() {

    private val beans: ArrayList<ProductModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelper {
        return if (viewType == 1) ViewHolderHelper.createViewHolder(
            parent,
            R.layout.item_home_list_item
        ) else {
            super.onCreateViewHolder(parent, viewType)
        }

    }

    override fun onBindViewHolder(holder: ViewHolderHelper, position: Int) {
        if (position < beans.size) {

        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int) =
        if (position < beans.size) 1 else super.getItemViewType(position)

    fun adds(beans: List<ProductModel>) {
        this.beans.addAll(beans)
        // An empty batch switches the footer state to nomore. adds does not call
        // notifyDataSetChanged itself.
        state = if (beans.isEmpty()) FooterState.nomore else FooterState.idle
    }

    override fun getItemCount() = beans.size + 1
}
